/*
 * Shows a score-statistics table for one level id: it fetches per-person totals grouped by job for
 * a single day or a date interval, and lists them either ranked by total score or grouped under
 * sticky job-title headers. initView sets up the RecyclerView and reads the permission flag,
 * initListener uses that flag to enable row clicks, and initData seeds today's dates and makes the
 * first request. Every change of mode or date rewrites start_time and end_time and calls
 * getScoreLevelStatistics, whose response refills allList and rankList. The rank/job toggle only
 * swaps between those two lists, so it needs no new request.
 */
package com.daltelin.briefstore.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.PowerGroupListener;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IntegralStatistics;
import com.daltelin.briefstore.bean.IntegralStatistics_SC;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.pop.DateFramePicker;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 功能：  等级方案 - 数据统计 - 统计表
 */
public class StatisticalTableActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_export;
    private ImageView iv_search;
    private TextView tv_rank_job;
    private TextView tv_day;
    private TextView tv_interval;
    private TextView tv_show_time;
    private RecyclerView recyclerView;

    /**
     * Read from the launching intent in initData and sent unchanged with both the statistics
     * request and the export request.
     */
    private String level_id;
    /**
     * 默认为天，为false时，表示为区间（周）
     */
    private boolean isDay = true;
    /**
     * 默认为排名，为true时，表示为岗位
     */
    private boolean isJob = false;


    /**
     * Built once in initDecoration, then attached or detached by the rank/job toggle rather than
     * rebuilt.
     */
    private PowerGroupListener listener;
    private PowerfulStickyDecoration decoration;

    /**
     * Puts level_id into the intent under the same key that initData reads back.
     */
    public static void newInstance(Context context, String level_id) {
        Intent intent = new Intent(context, StatisticalTableActivity.class);
        intent.putExtra("level_id", level_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_statistical_table;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        iv_export = findViewById(R.id.iv_export);
        iv_search = findViewById(R.id.iv_search);
        tv_rank_job = findViewById(R.id.tv_rank_job);
        tv_day = findViewById(R.id.tv_day);
        tv_interval = findViewById(R.id.tv_interval);
        tv_show_time = findViewById(R.id.tv_show_time);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mAdapter is a field initializer, so it already exists here and when initDecoration's
        // listener later reads items by position.
        recyclerView.setAdapter(mAdapter);
        initDecoration();
        tv_day.setSelected(true);
        // Compared against the guid of each entry in the logged-in user's permission list; the
        // result drives the export button here, row clicks in initListener and the arrow in each
        // row.
        isPermission = getUserPermission("95f6b1de-6756-477f-aa9c-c91061cda410");
        if (isPermission) {
            iv_export.setVisibility(View.VISIBLE);
        } else {
            iv_export.setVisibility(View.GONE);
        }
    }

    private void initDecoration() {
        listener = new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                // The header name is the row's job title, and the decoration treats adjacent rows
                // with the same name as one group, so headers only match the data for allList,
                // which keeps the server's group order.
                return mAdapter.getItem(position).getJobtitle();
            }

            @Override
            public View getGroupView(int position) {
                View view = getLayoutInflater().inflate(R.layout.item_integral_group, null, false);
                TextView tv_group_name = view.findViewById(R.id.tv_group_name);
                tv_group_name.setText(mAdapter.getItem(position).getJobtitle());
                return view;
            }
        };

        // The header height is 40dp converted to pixels for the current activity.
        decoration = PowerfulStickyDecoration.Builder
                .init(listener)
                .setDivideColor(getResources().getColor(R.color.line))  //分割线颜色
                .setGroupBackground(Color.parseColor("#F2F2F2"))//设置背景色
                .setGroupHeight(ConvertUtils.dp2px(40, getmActivity())) //设置高度
                .build();
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        iv_export.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_rank_job.setOnClickListener(this);
        tv_day.setOnClickListener(this);
        tv_interval.setOnClickListener(this);
        tv_show_time.setOnClickListener(this);
        // Reads isPermission, which is only set in initView, so initView must run first; without
        // the permission, tapping a row does nothing.
        if (isPermission){
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    IntegralStatistics item = mAdapter.getItem(position);
                    // Both the day calendar and the interval calendars are handed over with the
                    // item id, whichever mode is currently active.
                    StatisticalDetailsActivity.newInstance(getmActivity(), item.getId(), dayCalendar,week_start,week_end);
                }
            });
        }


    }

    @Override
    public void initData() {
        super.initData();
        level_id = getIntent().getStringExtra("level_id");
        // Day, interval start and interval end all begin at the current moment, so the first
        // request covers only today, and switching to interval mode before picking a range queries
        // today to today.
        dayCalendar = Calendar.getInstance();
        start_time = TimeUtils.date2StringData(dayCalendar.getTime());
        end_time = TimeUtils.date2StringData(dayCalendar.getTime());
        tv_show_time.setText(TimeUtils.date2String(dayCalendar.getTime(), "yyyy.MM.dd"));
        week_end = Calendar.getInstance();
        week_start = Calendar.getInstance();
        getScoreLevelStatistics();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_export:
                //导出按钮
                showSendEmail();
                break;
            case R.id.iv_search:
                //搜索
                SearchStatisticalActivity.newInstance(getmActivity(), (ArrayList<IntegralStatistics>) mAdapter.getData());
                break;
            case R.id.tv_day:
                //按天查看
                if (!isDay) {
                    isDay = true;
                    tv_day.setSelected(true);
                    tv_interval.setSelected(false);
                    tv_show_time.setText(TimeUtils.date2String(dayCalendar.getTime(), "yyyy.MM.dd"));

                    start_time = TimeUtils.date2StringData(dayCalendar.getTime());
                    end_time = TimeUtils.date2StringData(dayCalendar.getTime());
                    getScoreLevelStatistics();

                }
                break;
            case R.id.tv_interval:
                //按区间查看
                if (isDay) {
                    isDay = false;
                    tv_day.setSelected(false);
                    tv_interval.setSelected(true);
                    tv_show_time.setText(TimeUtils.date2String(week_start.getTime(), "yyyy.MM.dd") + "-" + TimeUtils.date2String(week_end.getTime(), "yyyy.MM.dd"));

                    start_time = TimeUtils.date2StringData(week_start.getTime());
                    end_time = TimeUtils.date2StringData(week_end.getTime());
                    getScoreLevelStatistics();

                }
                break;
            case R.id.tv_rank_job:
                //排名  岗位
                isJob = !isJob;
                tv_rank_job.setSelected(isJob);
                if (isJob) {
                    recyclerView.addItemDecoration(decoration);
                    mAdapter.setNewData(allList);
                } else {
                    recyclerView.removeItemDecoration(decoration);
                    mAdapter.setNewData(rankList);
                }
                break;
            case R.id.tv_show_time:
                //时间
                if (isDay) {
                    showDaySelector(dayCalendar);
                } else {
                    showWeekTime();
                }
                break;
        }
    }

    private boolean isPermission = false;

    /**
     * 判断是否有权限
     *
     * @param guid 传入的是这个界面的权限guid
     */
    private boolean getUserPermission(String guid) {
        // Returns false when no one is logged in, when the permission list is null or empty, or
        // when no entry's guid matches; calling equals on the passed guid also tolerates entries
        // whose guid is null.
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if (userInfo != null) {
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()) {
                for (LoginBean.Permission per : permission_list) {
                    if ((guid).equals(per.getGuid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private String start_time;
    private String end_time;
    private List<IntegralStatistics> allList;
    private List<IntegralStatistics> rankList;

    /**
     * The list shown after the response depends on isJob at that moment, so a date change keeps
     * the current rank/job mode.
     */
    private void getScoreLevelStatistics() {
        IntegralManager.getInstance().getScoreLevelStatistics(level_id, start_time, end_time, new DialogCallback<BaseResponse<IntegralStatistics_SC>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<IntegralStatistics_SC>> response) {
                IntegralStatistics_SC sc = response.body().data;

                // Fresh lists on every response, so rows from an earlier range are replaced rather
                // than appended.
                allList = new ArrayList<>();
                rankList = new ArrayList<>();

                for (IntegralStatistics_SC.GroupList groupList : sc.getGroup_list()) {
                    allList.addAll(groupList.getList());
                    // The same item objects go into both lists; allList keeps the group order, and
                    // only rankList is reordered below.
                    rankList.addAll(groupList.getList());
                }
                // Sorts by sum_score, highest first. Collections.sort is stable, so equal scores
                // keep their group order: scores 80 (group A), 95, 80 (group B) become 95, 80 (A),
                // 80 (B).
                Collections.sort(rankList, new Comparator<IntegralStatistics>() {
                    @Override
                    public int compare(IntegralStatistics t1, IntegralStatistics t2) {
                        if (t1.getSum_score() > t2.getSum_score()) {
                            return -1;
                        } else if (t1.getSum_score() == t2.getSum_score()) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });

                mAdapter.setNewData(isJob ? allList : rankList);

            }
        });
    }

    private CommonDialogBuilder emilDialog;

    /**
     * 导出到邮箱弹窗
     */
    private void showSendEmail() {
        // A new dialog is created on each tap and stored in the field, so the send callback closes
        // the most recently opened one.
        emilDialog = new CommonDialogBuilder();
        emilDialog.createDialog(getmActivity(), R.layout.dialog_send_email, 1f, 0, Gravity.CENTER);
        emilDialog.setOnClick(R.id.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emilDialog.cancle();
            }
        });
        EditText et_email = (EditText) emilDialog.getView(R.id.et_email);
        emilDialog.setOnClick(R.id.tv_send, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_email = et_email.getText().toString();
                // The request is sent only for text that StringUtils.isEmail accepts; otherwise a
                // toast is shown and the dialog stays open.
                if (StringUtils.isEmail(str_email)) {
                    sendScoreLevelStatistics(str_email);
                } else {
                    showToast("请输入正确的邮箱地址");
                }
            }
        });

        // The keyboard request waits 200 ms so that it runs after the dialog has been shown.
        et_email.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(et_email);
            }
        },200);

    }

    /**
     * 导出数据  发送至邮箱
     */
    private void sendScoreLevelStatistics(String email) {

        // Reuses start_time and end_time, so the export covers exactly the range on screen; the
        // dialog closes only in onSuccess.
        IntegralManager.getInstance().sendScoreLevelStatistics(level_id, start_time, end_time, email, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                emilDialog.cancle();
                showToast("发送成功");
            }
        });

    }

    /**
     * dayCalendar holds the last picked day, and week_start and week_end hold the last interval;
     * the pickers change them in place, and they are passed to the detail screen.
     */
    private Calendar dayCalendar;
    private Calendar week_end;
    private Calendar week_start;

    BaseViewAdapter<IntegralStatistics> mAdapter = new BaseViewAdapter<IntegralStatistics>(R.layout.item_integral_register_list) {
        @Override
        protected void convert(BaseViewHolder helper, IntegralStatistics item) {
            GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), (ImageView) helper.getView(R.id.iv_head));
            helper.setText(R.id.tv_realname, item.getRealname());
            helper.setText(R.id.tv_job, item.getJobtitle());
            // The total score is shown with the 分 unit suffix appended.
            helper.setText(R.id.tv_score, item.getSum_score() + "分");

            // Passes isPermission as the visibility flag, so the arrow appears only when rows can
            // actually be tapped.
            helper.setGone(R.id.iv_arrow, isPermission);

        }
    };


    /**
     * 弹出天的选择器
     */
    private void showDaySelector(Calendar currentTime) {
        // The picker range runs from startDate up to now, so no future day can be chosen.
        Calendar nowDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month argument is one less than the month it
        // selects.
        startDate.set(2020, 10, 1);
        // setType enables only the year, month and day wheels, and setDate preselects the day
        // passed in.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // dayCalendar is updated in place, so returning to day mode or reopening the
                // picker starts from this day.
                dayCalendar.setTime(date);
                tv_show_time.setText(TimeUtils.date2String(date, "yyyy.MM.dd"));

                start_time = TimeUtils.date2StringData(date);
                end_time = TimeUtils.date2StringData(date);
                getScoreLevelStatistics();

            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#007AFF"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF999999"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setItemVisibleCount(7)//Wheel的可见项目数
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setTextColorCenter(Color.parseColor("#FF333333"))//滚轮中间文字颜色
                .setTextColorOut(Color.parseColor("#FF999999"))//滚轮外部文字颜色
                .isCenterLabel(false)//是否只显示中间选中项的label
                .setOutSideCancelable(false)//点击外部dismiss default false
                .isDialog(false)//是否显示为dialog样式
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setRangDate(startDate, nowDate)
                .setDate(currentTime)
                .setTitleText("选择日期")
                .build();
        pvTime.show();
    }

    private DateFramePicker dateFramePicker;

    /**
     * 弹出周的选择器
     */
    private void showWeekTime() {
        // The picker is created and given its listener once, then reused on later taps.
        if (dateFramePicker == null) {
            dateFramePicker = new DateFramePicker(this);
            dateFramePicker.setOnTimeSelectListener(new DateFramePicker.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date startData, Date endData) {
                    // Writes into the existing calendar objects rather than replacing them, so the
                    // references used for the detail screen see the new range.
                    week_start.setTime(startData);
                    week_end.setTime(endData);
                    tv_show_time.setText(TimeUtils.date2String(startData, "yyyy.MM.dd") + "-" + TimeUtils.date2String(endData, "yyyy.MM.dd"));

                    start_time = TimeUtils.date2StringData(startData);
                    end_time = TimeUtils.date2StringData(endData);
                    getScoreLevelStatistics();

                }
            });
        }

        // The picker is shown relative to the window's decor view.
        dateFramePicker.show(getWindow().getDecorView());
    }
}
