/*
 * Shows one user's task check-in table for a campaign stage: a header with stage progress and a
 * list of score items that can be checked in, viewed or shared. initData reads the launch extras,
 * and every onResume sends two requests, one filling the progress header and one replacing the
 * list, so coming back from any check-in screen refreshes both. Check-in taps act only when the
 * logged-in user owns the table. Items with an operate name route to a linked course, order,
 * report or case screen, and the others open item details. Sharing fetches a mini-program path,
 * loads a cover bitmap with Glide and hands it to WechatHelper.
 */
package com.daltelin.briefstore.activity.integral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.campaign.MarketCaseActivity;
import com.daltelin.briefstore.activity.campaign.MarketCourseActivity;
import com.daltelin.briefstore.activity.campaign.MarketData2Activity;
import com.daltelin.briefstore.activity.campaign.MarketOrder2Activity;
import com.daltelin.briefstore.activity.course.CourseContentActivity;
import com.daltelin.briefstore.activity.course.CourseListActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IntegralScoreInfo;
import com.daltelin.briefstore.bean.MarketProgress;
import com.daltelin.briefstore.bean.MarketTime;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.WechatHelper;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 我的积分登记表
 */
public class IntegralRegisterTableActivity extends BaseActivity {
    /**
     * These ids and the status are copied from the launch extras in initData and then passed on
     * unchanged to the screens opened from list taps.
     */
    private String event_id;
    private String order_id;// 评估单id
    private String status;//订单状态
    private String level_id;// 任务阶段id
    private String user_id;//用户id
    /**
     * Cover image used by sharePop when the shared item has no image of its own.
     */
    private String event_img;
    /**
     * Filled from the login bean's shop in initData, not from the extras, and used as the first
     * part of the share text.
     */
    private String level_name;
    /**
     * Set only when the list response arrives, then appended after level_name in the share text.
     */
    private String realname;//用户姓名
    /**
     * Latest stage progress; it is replaced on each successful progress request.
     */
    private MarketProgress progress;
    /**
     * True only when the logged-in user id equals the user_id extra; check-in taps in the list do
     * nothing while it is false.
     */
    private boolean isOneself = false;
    /**
     * Only passed through to the daily report screen for the everyday_report_send task.
     */
    private ArrayList<MarketTime> timeList;

    /**
     * Packs the arguments under the same keys initData reads, and sends timeList as a Serializable
     * extra, so each MarketTime must be serializable at runtime. Starting for a result lets the
     * caller react when this screen closes.
     */
    public static void newInstance(Activity activity, String level_id, String event_id, String event_img,
                                   String user_id, String order_id, String status,
                                   ArrayList<MarketTime> timeList, int requestCode) {
        Intent intent = new Intent(activity, IntegralRegisterTableActivity.class);
        intent.putExtra("level_id", level_id);
        intent.putExtra("user_id", user_id);
        intent.putExtra("event_id", event_id);
        intent.putExtra("event_img", event_img);
        intent.putExtra("order_id", order_id);
        intent.putExtra("status", status);
        intent.putExtra("timeList", timeList);
        activity.startActivityForResult(intent, requestCode);
    }

    private ImageView iv_back;
    private TextView tv_course;
    private TextView tv_shop;
    private TextView tv_percent;
    private ProgressBar progressBar;
    private TextView tv_text_time;
    private RecyclerView recyclerView;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_register_table;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_course = (TextView) findViewById(R.id.tv_course);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_percent = (TextView) findViewById(R.id.tv_percent);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_text_time = (TextView) findViewById(R.id.tv_text_time);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Vertical list with an 8dp gap between rows, converted to pixels for this screen's
        // density.
        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        recyclerView.addItemDecoration(new LinearItemDecoration(DividerItemDecoration.VERTICAL,
                ConvertUtils.dp2px(8, this)));
        // Nested scrolling is turned off for the list, so it does not take part in scroll handling
        // with a parent.
        recyclerView.setNestedScrollingEnabled(false);
        // mAdapter is a field initializer, so it already exists when initView runs.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());

        // Opens the stage's course screen for the current event and level.
        tv_course.setOnClickListener(view -> {
            MarketCourseActivity.newInstance(getmActivity(), event_id, level_id);
        });
        /**
         * 打卡
         */
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item at the tapped row; child views report clicks only because convert
                // registers them with addOnClickListener.
                IntegralScoreInfo.ScoreItem item = mAdapter.getItem(position);

                switch (view.getId()) {
                    case R.id.tv_clock_in://去打卡
                        // For a table that belongs to someone else, tapping check-in has no
                        // effect.
                        if (isOneself) {//打卡
                            // A non-null operate name marks a task done on another screen. A
                            // saw_course task with no operate id opens the course list; otherwise
                            // it opens that course directly.
                            if (item.getOperate_name() != null) {//需要活动关联的内容
                                if ("saw_course".equals(item.getOperate_name())) {
                                    if (TextUtils.isEmpty(item.getOperate_id())) {
                                        CourseListActivity.newIntent(getmActivity(), event_id, level_id);
                                    } else {
                                        CourseContentActivity.newIntent(getmActivity(), item.getOperate_id(), event_id, level_id);
                                    }
                                } else if ("order_poster_share".equals(item.getOperate_name())) {
                                    MarketOrder2Activity.newInstance(getmActivity(), order_id, status, true);
                                } else if ("everyday_report_send".equals(item.getOperate_name())) {
                                    // The report screen gets the timeList that this screen
                                    // received at launch.
                                    MarketData2Activity.newInstance(getmActivity(), event_id,timeList);
                                } else if ("case_share".equals(item.getOperate_name()) || ("sp_case_share").equals(item.getOperate_name())) {
                                    MarketCaseActivity.newInstance(getmActivity(), event_id, level_id);
                                }
                            } else {
                                // Positions are zero-based, so the first row is titled with task
                                // number 1 followed by the item name.
                                String title = "任务" + (position + 1) + "：" + item.getItem_name();
                                // The request code is passed, but no onActivityResult appears
                                // here; the list refreshes through onResume.
                                IntegralItemDetailsActivity.newInstance(getmActivity(), level_id, title, item,
                                        Constants.REQUEST_CODE);
                            }
                        }
                        break;
                    case R.id.tv_share://去完善
                        // The button is visible only for finished items that have no linked
                        // content and need text, an attachment or GPS. The share text is the shop
                        // name, a space, the real name and the item name.
                        shareScoreItem(item.getId(), item.getImg(), level_name + " " + realname + item.getItem_name());
                        break;
                }
            }
        });
        /**
         * 查看已打卡任务
         */
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                IntegralScoreInfo.ScoreItem item = mAdapter.getItem(position);
                // Same completion test as clock_m in convert: a daily task counts as done once
                // logged today, and a cumulative task once the user count string equals max_time,
                // for example "3" and "3". Rows that are not done ignore the tap.
                if (("1".equals(item.getTask_type()) && "1".equals(item.getIs_log_today())) ||
                        ("2".equals(item.getTask_type()) && item.getUser_count().equals(item.getMax_time()))
                ) {//已打卡
                    if (item.getOperate_name() != null) {//需要活动关联的内容
                        if ("saw_course".equals(item.getOperate_name())) {
                            if (TextUtils.isEmpty(item.getOperate_id())) {
                                CourseListActivity.newIntent(getmActivity(), event_id, level_id);
                            } else {
                                CourseContentActivity.newIntent(getmActivity(), item.getOperate_id(), event_id, level_id);
                            }
                        } else if ("order_poster_share".equals(item.getOperate_name())) {
                            MarketOrder2Activity.newInstance(getmActivity(), order_id, status, true);
                        } else if ("everyday_report_send".equals(item.getOperate_name())) {
                            MarketData2Activity.newInstance(getmActivity(), event_id,timeList);
                        } else if ("case_share".equals(item.getOperate_name()) || ("sp_case_share").equals(item.getOperate_name())) {
                            MarketCaseActivity.newInstance(getmActivity(), event_id, level_id);
                        }
                    } else {
                        // Opens a read-only view of what was checked in for a done item with no
                        // linked content; unlike check-in, this is not limited to the owner.
                        IntegralItemInfoActivity.newInstance(getmActivity(), item.getId(), item.getItem_name());
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        level_id = getIntent().getStringExtra("level_id");
        user_id = getIntent().getStringExtra("user_id");
        event_id = getIntent().getStringExtra("event_id");
        order_id = getIntent().getStringExtra("order_id");
        status = getIntent().getStringExtra("status");
        event_img = getIntent().getStringExtra("event_img");
        // The cast is unchecked; it relies on newInstance having put an ArrayList<MarketTime>
        // under this key.
        timeList = (ArrayList<MarketTime>) getIntent().getSerializableExtra("timeList");

        // Ownership compares the logged-in id with the table's user id, which decides whether
        // check-in taps act.
        isOneself = LoginManager.getInstance().getUserId().equals(user_id);
        level_name = LoginManager.getInstance().getLoginBean().getShop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are asynchronous and update independent views, so their order does not
        // matter. Running them on every resume reloads the data after each check-in screen closes.
        getEventScoreProgress();
        getTodayScoreUserInfoV2();
    }

    BaseViewAdapter<IntegralScoreInfo.ScoreItem> mAdapter = new BaseViewAdapter<IntegralScoreInfo.ScoreItem>(R.layout.item_integral_register_table) {
        @Override
        protected void convert(BaseViewHolder helper, IntegralScoreInfo.ScoreItem item) {
            helper.setText(R.id.tv_item_name, item.getItem_name());
            // The adapter position numbers rows from 1 across both the list and the appended
            // task_list entries.
            int position = helper.getAdapterPosition();
            helper.setText(R.id.tv_text, "任务" + String.valueOf(position + 1));

            helper.setText(R.id.tv_num, "个人打卡次数：" + item.getUser_count());
            helper.setText(R.id.tv_num_all, "总打卡次数：" + item.getLevel_count());

            TextView tv_text = helper.getView(R.id.tv_text);

            // BaseViewHolder.setGone shows the view when the flag is true, so the mandatory marker
            // appears only when is_must is "1".
            helper.setGone(R.id.tv_text2, "1".equals(item.getIs_must()));

            boolean clock_m;
            // clock_m means finished: a daily task (type 1) is finished once it is logged today,
            // and a cumulative task once the user count reaches max_time.
            if ("1".equals(item.getTask_type())) {//上传类型（1-每日上传 2-累计上传）
                clock_m = "1".equals(item.getIs_log_today());// 0-今日未打卡 1-今日已打卡
            } else {
                clock_m = item.getUser_count().equals(item.getMax_time());
            }
            // The check-in button disappears once the task is finished, and the label's selected
            // state switches its style.
            helper.setGone(R.id.tv_clock_in, !clock_m);
            tv_text.setSelected(clock_m);
            if (item.getOperate_name() == null) {//不需要关联
                // For an item with no linked content, 去完善 and 已完善 appear only if it is done and
                // needs text, an attachment or GPS. Every other such item that is done shows 已打卡.
                boolean isShow = false;
                if (clock_m) {
                    if ("1".equals(item.getIs_txt()) || "1".equals(item.getIs_accessory()) || "1".equals(item.getIs_gps())) {
                        isShow = true;
                    }
                }
                helper.setGone(R.id.tv_share, isShow);//去完善
                helper.setGone(R.id.tv_info, isShow);//已完善
                helper.setGone(R.id.tv_has_clock, clock_m && !isShow);//已打卡
            } else {//需要关联
                // Tasks with linked content are completed elsewhere, so they never show the
                // complete/completed buttons, only the checked-in mark when done.
                helper.setGone(R.id.tv_share, false);//去完善
                helper.setGone(R.id.tv_info, false);//已完善
                helper.setGone(R.id.tv_has_clock, clock_m);//已打卡
            }

            // Only the first five characters of each time are kept, and they are compared with
            // "00:00" below.
            String staTime = item.getStart_time().substring(0, 5);
            String endTime = item.getEnd_time().substring(0, 5);
            // A start of "00:00" means the task spans whole days, so the date range is shown
            // instead of a daily time window.
            if (TextUtils.equals("00:00", staTime)) {//按天
                // Dashes become dots, so a date of the form YYYY-MM-DD reads YYYY.MM.DD.
                String startYearDay = item.getStart_date().replace("-", ".");
                String endYearDay = item.getEnd_date().replace("-", ".");
                // A start date of all zeros means no range is set, so the time line is left blank.
                if (TextUtils.equals("0000.00.00", startYearDay)) {
                    helper.setText(R.id.tv_time, "");
                } else {
//相同年份，只显示一次
                    if (TextUtils.equals(startYearDay.substring(0, 5), endYearDay.substring(0, 5))) {
                        helper.setText(R.id.tv_time, "任务时间 " + startYearDay + "-" + endYearDay.substring(5));
                    } else {
                        helper.setText(R.id.tv_time, "任务时间 " + startYearDay + "-" + endYearDay);
                    }
                }
            } else {//按时
                // Timed tasks show the daily window, built from the two trimmed HH:MM values.
                helper.setText(R.id.tv_time, "打卡时间 每日" + staTime + "-" + endTime);
            }
            // Registering these child ids is what lets the activity's OnItemChildClickListener
            // receive share and check-in taps.
            helper.addOnClickListener(R.id.tv_share);
            helper.addOnClickListener(R.id.tv_clock_in);
        }
    };

    /**
     * 获取任务打卡列表信息 V2
     */
    private void getTodayScoreUserInfoV2() {
        IntegralManager.getInstance().getTodayScoreUserInfoV2(user_id, level_id, event_id,
                new DialogCallback<BaseResponse<IntegralScoreInfo>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<IntegralScoreInfo>> response) {
                        IntegralScoreInfo info = response.body().data;
                        realname = info.getRealname();
                        // setNewData replaces the rows, and then task_list is appended after list,
                        // so both groups appear in one numbered list.
                        mAdapter.setNewData(info.getList());
                        mAdapter.addData(info.getTask_list());
                    }
                });
    }

    /**
     * 获取分享参数并分享到小程序
     */
    private void shareScoreItem(String score_level_user_id, String img, String content) {
        // The item id is sent as the score-level user id to get a mini-program path, and the share
        // runs only after that request succeeds.
        IntegralManager.getInstance().shareScoreItemO(score_level_user_id, new DialogCallback<BaseResponse<ShareBean>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                super.onSuccess(response);
                ShareBean bean = response.body().data;
                sharePop(content, img, bean.getMnp_path());
            }
        });
    }

    /**
     * Fills the header with the stage progress (an integer percent used for both the text and the
     * bar), the level name and the validity period text.
     */
    private void getEventScoreProgress() {
        MarketManager.getInstance().getEventScoreProgress(event_id, new DialogCallback<BaseResponse<MarketProgress>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketProgress>> response) {
                super.onSuccess(response);
                progress = response.body().data;
                tv_percent.setText(progress.getProgress() + "%");
                progressBar.setProgress(progress.getProgress());
                tv_shop.setText(progress.getLevel_name());
                tv_text_time.setText("本阶段任务打卡有效期：" + progress.getDate_txt());
            }
        });
    }

    private void sharePop(String content, String coverPath, String mnp_path) {
        // An item with no image of its own falls back to the event cover from the launch extras.
        if (TextUtils.isEmpty(coverPath)) {
            coverPath = event_img;
        }
        // The path becomes a full URL through ApiManager before Glide loads it as a bitmap.
        Glide.with(this).asBitmap().load(ApiManager.createImgURL(coverPath, ApiManager.IMG_F))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        WechatHelper.getInstance().shareMiniProgramWx(content, "", resource, mnp_path);
                    }

                    // Nothing keeps a reference to the bitmap, so there is nothing to release when
                    // the load is cleared.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // If the cover fails to load, a bundled placeholder image is used, so the
                        // share still happens.
                        Bitmap bitmap = BitmapFactory.decodeResource(getmActivity().getResources(), R.mipmap.icon_place_big);
                        WechatHelper.getInstance().shareMiniProgramWx(content, "", bitmap, mnp_path);
                    }
                });
    }
}
