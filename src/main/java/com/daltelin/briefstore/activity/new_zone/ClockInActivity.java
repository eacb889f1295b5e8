/*
 * Shows the clock-in tasks of one new-release stage for the logged-in shop, with a progress bar
 * and a validity text above the list. Each onResume sends two requests. One fills the progress
 * percentage and the date text. The other fills the user's real name and the task list, keeping
 * enabled tasks that are already clocked in or whose deadline day has not ended. Tapping a row or
 * its buttons opens the clock-in screen when the task has no create_time, or the detail screen
 * when it has one. Share buttons ask the server for a mini-program path and pass it to
 * WechatHelper along with text built from level_name, realname and the task name.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.MarketProgress;
import com.daltelin.briefstore.bean.ScoreItem;
import com.daltelin.briefstore.bean.ScoreUserInfo;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.util.WechatHelper;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ClockInActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_bar_title;
    private TextView tv_shop;
    private TextView tv_percent;
    private ProgressBar progressBar;
    private TextView tv_text_time;
    private RecyclerView recyclerView;
    /**
     * Binds one task row. An empty create_time means the task is not clocked in yet: the clock-in
     * button is shown, while the share button and info view are hidden. A non-empty create_time
     * shows share and info, hides clock-in, and puts the task label in its selected state.
     */
    BaseViewAdapter<ScoreItem> mAdapter = new BaseViewAdapter<ScoreItem>(R.layout.item_clock_in) {
        @Override
        protected void convert(BaseViewHolder helper, ScoreItem item) {
            helper.setText(R.id.tv_item_name, item.getItem_name());
            // The label counts from one, so the row at adapter position 0 reads "任务1" and position
            // 2 reads "任务3"; the click handlers build the same number from position + 1.
            helper.setText(R.id.tv_text, "任务" + String.valueOf(helper.getAdapterPosition() + 1));
            helper.setGone(R.id.tv_clock_in, TextUtils.isEmpty(item.getCreate_time()));
            helper.setGone(R.id.tv_share, !TextUtils.isEmpty(item.getCreate_time()));
            helper.setGone(R.id.tv_info, !TextUtils.isEmpty(item.getCreate_time()));
            TextView tv_text = helper.getView(R.id.tv_text);
            tv_text.setSelected(!TextUtils.isEmpty(item.getCreate_time()));
            RecyclerView rl_tag = helper.getView(R.id.rl_tag);
            // A new horizontal layout manager and tag adapter are created on every bind, so a
            // recycled row always shows the tags of the item it is bound to now.
            rl_tag.setLayoutManager(new LinearLayoutManager(getmActivity(), RecyclerView.HORIZONTAL, false));
            BaseViewAdapter<ScoreItem.Tag> tagAdapter = new BaseViewAdapter<ScoreItem.Tag>(R.layout.item_clock_in_tag) {
                @Override
                protected void convert(BaseViewHolder helper, ScoreItem.Tag item) {
                    helper.setText(R.id.tv_tag, item.getTag_name());
                }
            };
            rl_tag.setAdapter(tagAdapter);
            tagAdapter.setNewData(item.getTag_list());
            // Registering both child views routes their taps to the OnItemChildClickListener set
            // in initListener; without this the clock-in and share buttons would do nothing.
            helper.addOnClickListener(R.id.tv_clock_in);
            helper.addOnClickListener(R.id.tv_share);
        }
    };
    private String level_id;
    private String new_release_id;
    private String new_release_name;
    private String level_name;
    private MarketProgress progress;
    private String realname;


    /**
     * The extra keys must match those read in initData; a missing extra leaves the matching field
     * null, and that null is then sent with the requests.
     */
    public static void newInstance(Activity activity, String level_id, String new_release_id, String new_release_name) {
        Intent intent = new Intent(activity, ClockInActivity.class);
        intent.putExtra("level_id", level_id);
        intent.putExtra("new_release_id", new_release_id);
        intent.putExtra("new_release_name", new_release_name);
        activity.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_clock_in;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        tv_bar_title = findViewById(R.id.tv_bar_title);

        tv_shop = findViewById(R.id.tv_shop);

        tv_percent = findViewById(R.id.tv_percent);
        progressBar = findViewById(R.id.progressBar);
        tv_text_time = findViewById(R.id.tv_text_time);


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        // Puts an 8dp vertical gap between task rows.
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, ConvertUtils.dp2px(8, this)));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        // Shown while the adapter holds no tasks, including after a refresh that filters every
        // task out.
        mAdapter.setEmptyView(getEmptyView());

    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ScoreItem item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_clock_in:
                        // Passes the numbered title, the whole ScoreItem and
                        // Constants.REQUEST_CODE to ClockInTaskActivity. This is the same call
                        // that a row tap makes for a task not yet clocked in.
                        ClockInTaskActivity.newInstance(getmActivity(), level_id, "任务" + String.valueOf(position + 1) + "：" + item.getItem_name(), item, Constants.REQUEST_CODE);
                        break;
                    case R.id.tv_share:
                        // The item id is used as the score_level_user_id for the share request.
                        // The text is the shop name, a space, then realname and the task name
                        // joined with no separator; realname is only set once
                        // getTodayScoreUserInfoV2 has succeeded.
                        shareNewReleaseScoreItem(item.getId(), level_name + " " + realname + item.getItem_name());
                        break;
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ScoreItem item = mAdapter.getItem(position);

                // Chooses the screen by clock-in state: no create_time opens the clock-in screen,
                // otherwise the detail screen gets the record id, the tip and the same share text
                // the share button builds.
                if (TextUtils.isEmpty(item.getCreate_time())) {
                    ClockInTaskActivity.newInstance(getmActivity(), level_id, "任务" + String.valueOf(position + 1) + "：" + item.getItem_name(), item, Constants.REQUEST_CODE);
                } else {
                    ClockInInfoActivity.newInstance(getmActivity(), item.getId(), "任务" + String.valueOf(position + 1) + "：" + item.getItem_name(), item.getTip(), level_name + " " + realname + item.getItem_name());
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        // Reads the launch extras here, before onResume runs the requests that depend on them.
        level_id = getIntent().getStringExtra("level_id");
        new_release_id = getIntent().getStringExtra("new_release_id");
        new_release_name = getIntent().getStringExtra("new_release_name");
        tv_bar_title.setText(new_release_name + "任务打卡");


        // level_name is the logged-in account's shop field and only appears in share text.
        level_name = LoginManager.getInstance().getLoginBean().getShop();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means that, after returning from ClockInTaskActivity, the list
        // and percentage show the task that was just clocked in.
        super.onResume();
        getNewReleaseScoreProgress();
        getTodayScoreUserInfoV2();
    }

    private void getTodayScoreUserInfoV2() {
        IntegralManager.getInstance().getScoreUserInfoByNewRelease(level_id, new_release_id, new DialogCallback<BaseResponse<ScoreUserInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ScoreUserInfo>> response) {
                ScoreUserInfo info = response.body().data;
                // A null payload returns early, so the previous name and list stay on screen.
                if (info == null) {
                    return;
                }

                realname = info.getRealname();
                tv_shop.setText(realname);

                List<ScoreItem> list = new ArrayList<>();
                if (info.getList() != null && !info.getList().isEmpty()) {
                    for (ScoreItem item : info.getList()) {
                        // Only tasks whose enable flag is the string "1" are considered; any other
                        // value, including null, drops the task.
                        if ("1".equals(item.getEnable())) {
                            // Adding " 23:59:59" moves the deadline to the last second of the tip
                            // day. A task tipped for day D therefore stays listed until D ends,
                            // not until D begins.
                            long tip_date = TimeUtils.string2Millis(item.getTip_date() + " 23:59:59");
                            long now = System.currentTimeMillis();
                            // skip tasks not clocked in whose deadline day has passed
                            if (!TextUtils.isEmpty(item.getCreate_time()) || tip_date >= now) {
                                list.add(item);
                            }
                        }
                    }
                }
                // Replaces the whole list, so tasks filtered out on this refresh disappear even if
                // they were shown before.
                mAdapter.setNewData(list);
            }
        });
    }

    private void getNewReleaseScoreProgress() {
        IntegralManager.getInstance().getNewReleaseScoreProgress(new_release_id, level_id, new DialogCallback<BaseResponse<MarketProgress>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketProgress>> response) {
                super.onSuccess(response);
                progress = response.body().data;
                // A null payload leaves the previous percentage, bar and date text untouched.
                if (progress == null) {
                    return;
                }
                tv_percent.setText(progress.getProgress() + "%");
                // The same integer drives both the percent label and the progress bar.
                progressBar.setProgress(progress.getProgress());
                tv_text_time.setText("本阶段任务打卡有效期：" + progress.getDate_txt());
            }
        });
    }

    private void shareNewReleaseScoreItem(String score_level_user_id, String content) {
        IntegralManager.getInstance().shareNewReleaseScoreItem(score_level_user_id, new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                super.onSuccess(response);
                ShareBean bean = response.body().data;
                // The share cover is decoded from a bundled mipmap on every share, and the server
                // only supplies the mini-program path.
                Bitmap cover_bitmap = BitmapFactory.decodeResource(getmActivity().getResources(), R.mipmap.zone_share_normal);
                WechatHelper.getInstance().shareMiniProgramWx(content, "", cover_bitmap, bean.getMnp_path());
            }
        });
    }
}
