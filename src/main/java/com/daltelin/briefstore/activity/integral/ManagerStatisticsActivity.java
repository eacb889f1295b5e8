/*
 * Lists the jobs of one level, identified by level_id, each with a switch that turns its score
 * statistics on or off and, while on, a manage link. initData reads level_id and loads the jobs
 * into mAdapter. Switch clicks write the new status into the row's item and post it under the same
 * level_id. The manage link opens ManagerItemActivity for Constants.REQUEST_CODE, and a RESULT_OK
 * on that code reloads the whole list.
 */
package com.daltelin.briefstore.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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
import com.daltelin.briefstore.bean.IntegralScore;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.model.Response;

/**
 * 积分项管理
 */
public class ManagerStatisticsActivity extends BaseActivity {

    /**
     * Plain start with no result expected; level_id travels as a String extra.
     */
    public static void newInstance(Context context, String level_id) {
        Intent intent = new Intent(context, ManagerStatisticsActivity.class);
        intent.putExtra("level_id", level_id);
        context.startActivity(intent);
    }

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;

    /**
     * Read in initData and sent with both the list request and every status post.
     */
    private String level_id;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_manager_statistics;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        // Converts 24dp to pixels for this screen's density before handing the value to
        // LinearItemDecoration.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(24, this)));
        recyclerView.setAdapter(mAdapter);
        tv_bar_title.setText("选择积分项");
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        // Only tv_manager is registered as a clickable child in convert. The id check passes the
        // row's own IntegralScore to ManagerItemActivity, which expects it for a result.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_manager) {//去管理
                    ManagerItemActivity.newInstance(getmActivity(), mAdapter.getItem(position), Constants.REQUEST_CODE);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        level_id = getIntent().getStringExtra("level_id");
        getScoreLevelJobList();
    }

    BaseViewAdapter<IntegralScore> mAdapter = new BaseViewAdapter<IntegralScore>(R.layout.item_manager_statistics) {
        @Override
        protected void convert(BaseViewHolder helper, IntegralScore item) {
            helper.setText(R.id.tv_name, item.getJobtitle());
            SwitchButton sw_status = helper.getView(R.id.sw_status);
            // Set before setChecked below, so that checking this row for the current item cannot
            // run a listener left over from a recycled row. Later user toggles show or hide the
            // manage link and switch the tip between the opened and closed text.
            sw_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    helper.setGone(R.id.tv_manager, b);
                    if(b){
                        helper.setText(R.id.tv_tip, "已打开" + item.getJobtitle() + "积分统计功能");
                    }else {
                        helper.setText(R.id.tv_tip, "已关闭" + item.getJobtitle() + "积分统计功能");
                    }
                }
            });
            // The switch is on only when status is "1".
            sw_status.setChecked("1".equals(item.getStatus()));
            // Set explicitly because setChecked calls the change listener only when the state
            // actually changes, so a row already in the right state would otherwise keep stale
            // visibility.
            helper.setGone(R.id.tv_manager, sw_status.isChecked());
            // A job stored off shows no tip until it is switched; a stored-on job shows the
            // opened tip. Set here so a recycled row never keeps the previous job's text.
            helper.setText(R.id.tv_tip, sw_status.isChecked() ? "已打开" + item.getJobtitle() + "积分统计功能" : "");
            sw_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses "1" for on and "2" for off and stores the value in the item, so
                    // rebinding the row keeps the new state.
                    String status = sw_status.isChecked() ? "1" : "2";
                    item.setStatus(status);
                    setScoreLevelJobStatus(item.getJobtitle(), item.getJobtitle_gid(), status);
                }
            });
            // Registers tv_manager so that taps on it reach the child-click listener set in
            // initListener.
            helper.addOnClickListener(R.id.tv_manager);
        }
    };

    /**
     * 获取岗位列表
     */
    private void getScoreLevelJobList() {
        // Replaces the adapter data with the returned list. This runs when the screen opens and
        // again after ManagerItemActivity reports a change.
        IntegralManager.getInstance().getScoreLevelJobList(level_id, new DialogCallback<BaseResponse<ListBean<IntegralScore>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<IntegralScore>>> response) {
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    /**
     * 开启关闭岗位的积分统计功能
     */
    private void setScoreLevelJobStatus(String jobtitle, String jobtitle_gid, String status) {
        // Sends the row's jobtitle and jobtitle_gid along with level_id. The success handler does
        // nothing further, because the item already holds the new status.
        IntegralManager.getInstance().setScoreLevelJobStatus(level_id, jobtitle, jobtitle_gid, status, new DialogCallback<BaseResponse<ListBean<IntegralScore>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<IntegralScore>>> response) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed. ManagerItemActivity returns RESULT_OK only after at least one
        // item post has succeeded, so an unchanged visit causes no reload.
        if (RESULT_OK == resultCode && Constants.REQUEST_CODE == requestCode) {
            getScoreLevelJobList();
        }
    }
}
