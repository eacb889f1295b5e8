/*
 * Shows one user's score items for today along with two order-related scores, loaded by two
 * independent requests started in initData. Callers enter through newInstance. The three-argument
 * form starts a plain view with isEdit false. The five-argument form passes isEdit and starts the
 * screen for a result. In edit mode, tapping a plain item opens EditUserItemScoreActivity for a
 * result. A RESULT_OK from it sets isChange and reloads the score info, and a later back press
 * returns RESULT_OK so the caller can refresh.
 */
package com.daltelin.briefstore.activity.integral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IntegralScoreInfo;
import com.daltelin.briefstore.bean.IntegralTodayOrderScore;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.lzy.okgo.model.Response;

public class IntegralRegisterDetailsActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private ImageView iv_head;
    private TextView tv_realname;
    private TextView tv_job;
    private TextView tv_time;
    private TextView tv_score;
    private RecyclerView recyclerView;
    private TextView tv_gathering;
    private TextView tv_final_payment;

    /**
     * Becomes true after any edit screen returns RESULT_OK. onBackPressed is the only place that
     * turns it into a result for the caller.
     */
    private boolean isChange = false;
    private String user_id;
    private String level_id;
    /**
     * Read both by the adapter's convert and by the item click listener. It is set from the intent
     * extra in initView.
     */
    private boolean isEdit = false;

    /**
     * Uses startActivity, so no result ever reaches the caller. The missing "isEdit" extra reads
     * back as false.
     */
    public static void newInstance(Activity activity, String user_id, String level_id) {
        Intent intent = new Intent(activity, IntegralRegisterDetailsActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("level_id", level_id);
        activity.startActivity(intent);
    }

    public static void newInstance(Activity activity, String user_id, String level_id, boolean isEdit, int requestCode) {
        Intent intent = new Intent(activity, IntegralRegisterDetailsActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("level_id", level_id);
        intent.putExtra("isEdit", isEdit);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The adapter is built with the activity, before initView. convert reads isEdit at bind time,
     * so rows bound after initView see the intent's value.
     */
    BaseViewAdapter<IntegralScoreInfo.ScoreItem> mAdapter = new BaseViewAdapter<IntegralScoreInfo.ScoreItem>(R.layout.item_integral_register_details) {
        @Override
        protected void convert(BaseViewHolder helper, IntegralScoreInfo.ScoreItem item) {
            helper.setText(R.id.tv_item_name, item.getItem_name());
            helper.setText(R.id.tv_num, String.format("+%s分", item.getScore()));
            // Items flagged as text, attachment or gps show a label instead of a count. A score of
            // "3" parses to 3 > 0 and gets the details label with the arrow, while "0" gets the
            // no-record label with the arrow gone.
            if ("1".equals(item.getIs_txt()) || "1".equals(item.getIs_accessory()) || "1".equals(item.getIs_gps())) {
                if (NumberUtils.str2Double(item.getScore()) > 0) {
                    helper.setText(R.id.tv_score, "查询详情");
                    helper.setGone(R.id.iv_arrow, true);
                } else {
                    helper.setText(R.id.tv_score, "无记录");
                    helper.setGone(R.id.iv_arrow, false);
                }
            } else {
                // Plain items show num and unit joined with no space, so num "2" and unit "h" give
                // "2h". The arrow appears only in edit mode, matching the click listener, which
                // opens the editor only then.
                helper.setText(R.id.tv_score, item.getNum() + item.getUnit());
                helper.setGone(R.id.iv_arrow, isEdit);
            }
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_register_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        iv_head = findViewById(R.id.iv_head);
        tv_realname = findViewById(R.id.tv_realname);
        tv_job = findViewById(R.id.tv_job);
        tv_time = findViewById(R.id.tv_time);
        tv_score = findViewById(R.id.tv_score);
        tv_gathering = findViewById(R.id.tv_gathering);
        tv_final_payment = findViewById(R.id.tv_final_payment);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        tv_bar_title.setText("积分登记明细");
        user_id = getIntent().getStringExtra("user_id");
        level_id = getIntent().getStringExtra("level_id");
        // false when the extra is absent, as with the three-argument newInstance.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IntegralScoreInfo.ScoreItem item = mAdapter.getItem(position);
                // The branching mirrors convert. For plain items, the item id, name, item_score,
                // unit and num are handed to the editor, which is started for a result with
                // Constants.REQUEST_CODE.
                if ("1".equals(item.getIs_txt()) || "1".equals(item.getIs_accessory()) || "1".equals(item.getIs_gps())) {
                    if (NumberUtils.str2Double(item.getScore()) > 0) {
                    }
                } else {
                    if (isEdit) {
                        EditUserItemScoreActivity.newInstance(getmActivity(), user_id, item.getItem_id(), item.getItem_name(), item.getItem_score(), item.getUnit(), item.getNum(), Constants.REQUEST_CODE);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Each request has its own DialogCallback and writes to different views, so either may
        // finish first.
        getTodayScoreUserInfo();
        getTodayOrderScore();
    }

    private void getTodayScoreUserInfo() {
        IntegralManager.getInstance().getTodayScoreUserInfo(user_id, level_id, new DialogCallback<BaseResponse<IntegralScoreInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<IntegralScoreInfo>> response) {
                IntegralScoreInfo bean = response.body().data;
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(bean.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), iv_head);
                tv_realname.setText(bean.getRealname());
                tv_job.setText(bean.getJobtitle());
                tv_time.setText(bean.getDay());
                tv_score.setText(String.format("合计：%s分", bean.getScore()));
                // setNewData replaces the rows rather than appending them, so a reload after an
                // edit does not duplicate items.
                mAdapter.setNewData(bean.getList());
            }
        });
    }

    private void getTodayOrderScore() {
        IntegralManager.getInstance().getTodayOrderScore(user_id, new DialogCallback<BaseResponse<IntegralTodayOrderScore>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<IntegralTodayOrderScore>> response) {
                IntegralTodayOrderScore data = response.body().data;
                tv_gathering.setText(data.getGathering_score());
                tv_final_payment.setText(data.getFinal_payment_score());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed finishes the activity, because the result
        // is taken at finish time.
        if (isChange) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == Constants.REQUEST_CODE) {
            isChange = true;
            // Only the score info is reloaded here. The order scores from getTodayOrderScore keep
            // their first values.
            getTodayScoreUserInfo();
        }
    }
}
