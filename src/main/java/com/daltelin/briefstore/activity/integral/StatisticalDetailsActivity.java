/*
 * Shows one user's points statistics for a single day or a date range, and lets the viewer switch
 * between the two modes and pick new dates. The launcher passes the user id and three Calendars as
 * intent extras. initData turns them into the start_time/end_time strings that
 * getScoreLevelStatisticsInfo sends to IntegralManager, and the reply fills the header views and
 * the list. The isDay flag, the three Calendars and the two time strings are shared state. Each of
 * the mode buttons and both pickers rewrites them before calling the same request method.
 */
package com.daltelin.briefstore.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.StatisticalInfoAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IntegralStatisticsInfo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.pop.DateFramePicker;
import com.lzy.okgo.model.Response;

import java.util.Calendar;
import java.util.Date;

/**
 * Click handling for the day tab, the interval tab and the date label is routed through onClick,
 * so each of those views must be registered in initListener.
 */
public class StatisticalDetailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private ImageView iv_head;
    private TextView tv_realname;
    private TextView tv_job;
    private TextView tv_sum;
    private TextView tv_day;
    private TextView tv_interval;
    private TextView tv_show_time;
    private RecyclerView recyclerView;
    private StatisticalInfoAdapter mAdapter;

    private String user_id;
    private String start_time;
    private String end_time;

    /**
     * Starts true to match tv_day being selected in initView; the two must stay in step or the
     * first tab click is ignored.
     */
    private boolean isDay = true;
    /**
     * Mutated in place by the day picker, so switching back to day mode later restores the last
     * picked day.
     */
    private Calendar dayCalendar;
    /**
     * Like week_end, updated in place by the range picker and reused whenever interval mode is
     * re-entered.
     */
    private Calendar week_start;
    private Calendar week_end;

    /**
     * Calendar is Serializable, so the three Calendars travel as serializable extras; the keys
     * here must match the ones read back in initData.
     */
    public static void newInstance(Context context, String user_id, Calendar current, Calendar week_start, Calendar week_end) {
        Intent intent = new Intent(context, StatisticalDetailsActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("dayCalendar", current);
        intent.putExtra("week_start", week_start);
        intent.putExtra("week_end", week_end);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_statistical_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);

        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_sum = (TextView) findViewById(R.id.tv_sum);

        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_interval = (TextView) findViewById(R.id.tv_interval);
        tv_show_time = (TextView) findViewById(R.id.tv_show_time);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter is created once here and only has its data replaced on each reply, so the
        // list view never needs re-binding.
        recyclerView.setLayoutManager(new LinearLayoutManager(StatisticalDetailsActivity.this));
        mAdapter = new StatisticalInfoAdapter();
        recyclerView.setAdapter(mAdapter);
        tv_bar_title.setText("积分统计明细");
        tv_day.setSelected(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new BaseActivity.OnBackClickListener());
        tv_day.setOnClickListener(this);
        tv_show_time.setOnClickListener(this);
        tv_interval.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Any missing Calendar extra falls back to the current moment, so every later getTime call
        // has a non-null target.
        user_id = getIntent().getStringExtra("user_id");
        dayCalendar = (Calendar) getIntent().getSerializableExtra("dayCalendar");
        week_start = (Calendar) getIntent().getSerializableExtra("week_start");
        week_end = (Calendar) getIntent().getSerializableExtra("week_end");
        if (dayCalendar == null) {
            dayCalendar = Calendar.getInstance();
        }
        // In day mode the range is one day, so start_time and end_time carry the same formatted
        // date.
        start_time = TimeUtils.date2StringData(dayCalendar.getTime());
        end_time = TimeUtils.date2StringData(dayCalendar.getTime());
        // The label uses a dotted display format, while start_time/end_time use
        // TimeUtils.date2StringData, whose format is what the request receives.
        tv_show_time.setText(TimeUtils.date2String(dayCalendar.getTime(), "yyyy.MM.dd"));
        if (week_end == null) {
            week_end = Calendar.getInstance();
        }
        if (week_start == null) {
            week_start = Calendar.getInstance();
        }
        // The first load always runs in day mode, because isDay starts true.
        getScoreLevelStatisticsInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_time:
                // The date label opens the picker that matches the current mode, either one day or
                // a range.
                if (isDay) {
                    showDaySelector(dayCalendar);
                } else {
                    showWeekTime();
                }
                break;
            case R.id.tv_day:
                // The guard skips a reload when the day tab is tapped while day mode is already
                // active.
                if (!isDay) {
                    isDay = true;
                    tv_day.setSelected(true);
                    tv_interval.setSelected(false);
                    // The label, both times and the request are all rebuilt from dayCalendar, so
                    // the last picked day comes back rather than today.
                    tv_show_time.setText(TimeUtils.date2String(dayCalendar.getTime(), "yyyy.MM.dd"));
                    start_time = TimeUtils.date2StringData(dayCalendar.getTime());
                    end_time = TimeUtils.date2StringData(dayCalendar.getTime());
                    getScoreLevelStatisticsInfo();
                }
                break;
            case R.id.tv_interval:
                // Entering interval mode uses week_start/week_end as they stand, defaulted to now
                // in initData or set by an earlier range pick.
                if (isDay) {
                    isDay = false;
                    tv_day.setSelected(false);
                    tv_interval.setSelected(true);
                    // For a range the label joins both ends with a dash, e.g.
                    // 2024.03.04-2024.03.10.
                    tv_show_time.setText(TimeUtils.date2String(week_start.getTime(), "yyyy.MM.dd")
                            + "-" + TimeUtils.date2String(week_end.getTime(), "yyyy.MM.dd"));
                    start_time = TimeUtils.date2StringData(week_start.getTime());
                    end_time = TimeUtils.date2StringData(week_end.getTime());
                    getScoreLevelStatisticsInfo();
                }
                break;
        }
    }


    /**
     * Sends the current user_id and the start_time/end_time pair. On success it replaces the list
     * data, loads the head image, and fills the name, job title and total. Each caller must update
     * the time fields before calling.
     */
    private void getScoreLevelStatisticsInfo() {
        IntegralManager.getInstance().getScoreLevelStatisticsInfo(user_id, start_time, end_time,
                new DialogCallback<BaseResponse<IntegralStatisticsInfo>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<IntegralStatisticsInfo>> response) {
                        super.onSuccess(response);
                        // response.body().data is used without a null check, so a reply without
                        // data would fail here.
                        IntegralStatisticsInfo info = response.body().data;
                        mAdapter.setNewData(info.getList());
                        // The stored image path is first turned into a full URL by
                        // ApiManager.createImgURL with the IMG_T variant, then loaded with round
                        // head options.
                        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(info.getHeadimg(), ApiManager.IMG_T),
                                GlideUtil.getHeadImgRoundOptions(), iv_head);
                        tv_realname.setText(info.getRealname());
                        tv_job.setText(info.getJobtitle());
                        // The total is inserted as a string, so a sum of 35 shows as 合计：35分.
                        tv_sum.setText(String.format("合计：%s分", info.getSum_score()));
                    }
                });
    }


    /**
     * Built lazily by showWeekTime and kept for the life of the activity, so its listener is
     * attached only once.
     */
    private DateFramePicker dateFramePicker;

    /**
     * 显示周选择器
     */
    private void showWeekTime() {
        // Only the first call creates the picker and registers the listener; later calls just show
        // the same instance again.
        if (dateFramePicker == null) {
            dateFramePicker = new DateFramePicker(this);
            dateFramePicker.setOnTimeSelectListener(new DateFramePicker.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date startData, Date endData) {
                    // setTime writes into the existing Calendar objects instead of replacing them,
                    // which keeps the fields that onClick reads current.
                    week_start.setTime(startData);
                    week_end.setTime(endData);
                    tv_show_time.setText(TimeUtils.date2String(startData, "yyyy.MM.dd")
                            + "-" + TimeUtils.date2String(endData, "yyyy.MM.dd"));
                    start_time = TimeUtils.date2StringData(startData);
                    end_time = TimeUtils.date2StringData(endData);
                    getScoreLevelStatisticsInfo();
                }
            });
        }
        // The decor view is the anchor the picker is shown against.
        dateFramePicker.show(getWindow().getDecorView());
    }

    /**
     * 显示年月日选择器
     */
    private void showDaySelector(Calendar currdate) {
        // A new picker is built on every call. The selectable range runs from startDate up to the
        // moment of the call.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month argument 10 means the eleventh month; the
        // time of day stays at the current time.
        startDate.set(2020, 10, 1);

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked day is written into dayCalendar so that later switches to day mode
                // reuse it.
                dayCalendar.setTime(date);
                tv_show_time.setText(TimeUtils.date2String(date, "yyyy.MM.dd"));
                start_time = TimeUtils.date2StringData(date);
                end_time = TimeUtils.date2StringData(date);
                getScoreLevelStatisticsInfo();
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#007AFF"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF999999"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setItemVisibleCount(7)//Wheel可见项数量
                .setLineSpacingMultiplier(2f)
                .setTextColorCenter(Color.parseColor("#FF333333"))//设置选中项文字颜色
                .setTextColorOut(Color.parseColor("#FF999999"))
                .isCenterLabel(false) /*是否只显示中间选中项的label文字，false则每项item全部都带有label。*/
                .setOutSideCancelable(false)
                .isDialog(false)
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setRangDate(startDate, selectedDate)//起始终止年月日设定
                .setDate(currdate)
                .setTitleText("选择日期")
                .build();
        pvTime.show();
    }
}
