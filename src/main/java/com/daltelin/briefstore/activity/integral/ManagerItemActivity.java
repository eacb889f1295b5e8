/*
 * Shows one job's score items, passed in by the caller, as two lists: a read-only required list
 * and a custom list whose switches turn each item on or off on the server. initView binds each
 * RecyclerView to its adapter field, and initData fills both lists from the IntegralScore extra,
 * hiding any empty section together with its heading. A switch click writes the new status into
 * the row's item and posts it. Once any post succeeds, isChange makes onBackPressed return
 * RESULT_OK, so the calling screen knows to reload.
 */
package com.daltelin.briefstore.activity.integral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IntegralScore;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.IntegralManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.model.Response;

/**
 * 积分项管理
 */
public class ManagerItemActivity extends BaseActivity {

    /**
     * Starts the screen for a result so the caller's onActivityResult can react to changes. The
     * IntegralScore goes in as a Serializable extra under "integralScore", the key that initData
     * reads back.
     */
    public static void newInstance(Activity activity, IntegralScore integralScore, int requestCode) {
        Intent intent = new Intent(activity, ManagerItemActivity.class);
        intent.putExtra("integralScore", integralScore);
        activity.startActivityForResult(intent, requestCode);
    }

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView rv_required;
    private RecyclerView recyclerView;
    private TextView tv_required;
    private TextView tv_custom;

    private IntegralScore integralScore;
    /**
     * Set only inside a successful status post and read on back press. It is never reset, so one
     * success is enough to report RESULT_OK.
     */
    private boolean isChange = false;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_manager_item;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        rv_required = findViewById(R.id.rv_required);
        recyclerView = findViewById(R.id.recyclerView);
        tv_required = findViewById(R.id.tv_required);
        tv_custom = findViewById(R.id.tv_custom);
        rv_required.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        rv_required.setLayoutManager(new LinearLayoutManager(getmActivity()));
        // Both adapters are field initializers, which run when the activity is constructed, so
        // they already exist when they are attached here.
        rv_required.setAdapter(requiredAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void initData() {
        super.initData();
        // If the extra is missing, integralScore stays null and both lists stay empty. Switch rows
        // then never exist, so setScoreLevelJobItemStatus is only reached with a non-null
        // integralScore.
        integralScore = (IntegralScore) getIntent().getSerializableExtra("integralScore");
        if (integralScore != null) {
            tv_bar_title.setText(integralScore.getJobtitle() + "积分项管理");
            mAdapter.setNewData(integralScore.getItem_list());
            requiredAdapter.setNewData(integralScore.getMust_item_list());
            // Both list getters are dereferenced directly, so the bean must return non-null lists.
            // An empty list hides its heading and its RecyclerView together; for example, no
            // custom items hides tv_custom and recyclerView.
            if (integralScore.getItem_list().isEmpty()) {
                tv_custom.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
            if (integralScore.getMust_item_list().isEmpty()) {
                tv_required.setVisibility(View.GONE);
                rv_required.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the required items. The tip joins score and unit, so a score of 5 with unit 次 shows
     * "5分/次". setGone with false hides the switch, so these rows cannot be toggled.
     */
    BaseViewAdapter<IntegralScore.Score> requiredAdapter = new BaseViewAdapter<IntegralScore.Score>(R.layout.item_manager_item) {
        @Override
        protected void convert(BaseViewHolder helper, IntegralScore.Score item) {
            helper.setText(R.id.tv_name, item.getItem_name());
            helper.setText(R.id.tv_tip, item.getScore() + "分/" + item.getUnit());
            helper.setGone(R.id.sw_status, false);
        }
    };

    BaseViewAdapter<IntegralScore.Score> mAdapter = new BaseViewAdapter<IntegralScore.Score>(R.layout.item_manager_item) {
        @Override
        protected void convert(BaseViewHolder helper, IntegralScore.Score item) {
            helper.setText(R.id.tv_name, item.getItem_name());
            helper.setText(R.id.tv_tip, item.getScore() + "分/" + item.getUnit());
            SwitchButton sw_status = helper.getView(R.id.sw_status);
            // The switch shows on only when status is exactly "1"; any other value, including
            // null, shows off.
            sw_status.setChecked("1".equals(item.getStatus()));
            sw_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Maps the switch to "1" for on and "2" for off. The value is stored in the
                    // bound item so that rebinding after a scroll keeps the switch where the user
                    // left it.
                    String status = sw_status.isChecked() ? "1" : "2";
                    item.setStatus(status);
                    setScoreLevelJobItemStatus(item.getItem_id(), status);
                }
            });
        }
    };

    /**
     * 开启/关闭具体的积分项
     */
    private void setScoreLevelJobItemStatus(String item_id, String status) {
        // Posts the status with the job id of this screen's IntegralScore and the row's item_id.
        // If the post fails, the item keeps its new local status but isChange stays as it was.
        IntegralManager.getInstance().setScoreLevelJobItemStatus(integralScore.getGani_score_level_job_id(),
                item_id, status, new DialogCallback<BaseResponse<ListBean<IntegralScore>>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<ListBean<IntegralScore>>> response) {
                        isChange = true;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With no successful post the result keeps the Activity default, RESULT_CANCELED, so the
        // caller skips its reload.
        if(isChange)setResult(RESULT_OK);
        super.onBackPressed();
    }
}
