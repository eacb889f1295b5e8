/*
 * Shows one registration request and lets the reviewer approve or reject it. initData reads the
 * request id from the "verify_id" extra and fetches the member details. setData then fills the
 * labels and chooses between showing the approve/reject buttons and showing a status block. Either
 * button opens a confirm dialog; confirming sends the new status, shows the server message, sets
 * RESULT_OK and closes, so the opener can reload.
 */
package com.daltelin.briefstore.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.VerifyBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

public class VerifyDtlActivity extends BaseActivity implements View.OnClickListener {
    public static final int VERIFYDTLCODE = 0x6E;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvStatus;
    private TextView mTvName;
    private TextView mTvTelephone;
    private TextView mTvShopName;
    private TextView mTvJob;
    private TextView mTvPass;
    private TextView mTvUnpass;
    /**
     * Request id taken from the intent. It is used both to load the details and to change the
     * status.
     */
    private String id;

    /**
     * The last loaded details, which stay null until the request succeeds.
     */
    private VerifyBean memberInfoStaff;
    private TextView mTvIspass;
    private LinearLayout mLayoutVerify;
    private LinearLayout mLayoutStatus;

    private CommonDialogBuilder builder;
    private LinearLayout ll_black;
    private TextView tv_bar_title;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_verify_dtl;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTelephone = (TextView) findViewById(R.id.tv_telephone);
        mTvShopName = (TextView) findViewById(R.id.tv_shop_name);
        mTvJob = (TextView) findViewById(R.id.tv_job);
        mTvPass = (TextView) findViewById(R.id.tv_pass);
        mTvUnpass = (TextView) findViewById(R.id.tv_unpass);
        mLayoutVerify = (LinearLayout) findViewById(R.id.layout_verify);
        mTvIspass = (TextView) findViewById(R.id.tv_ispass);
        mLayoutStatus = (LinearLayout) findViewById(R.id.layout_status);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_title.setText("审核详情");
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvPass.setOnClickListener(this);
        mTvUnpass.setOnClickListener(this);
        ll_black.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        id = getIntent().getStringExtra("verify_id");
        getMemberInfo();
    }

    private void getMemberInfo() {
        // Without an id no request is made, and the labels stay unfilled.
        if (TextUtils.isEmpty(id))
            return;
        MineManager.getInstance().getMemberInfo(id, new DialogCallback<BaseResponse<VerifyBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<VerifyBean> baseRespone = (BaseResponse) response.body();
                memberInfoStaff = baseRespone.data;
                setData();
            }

        });
    }

    private void setData() {
        if (memberInfoStaff == null) {
            showToast("数据异常");
            return;
        }
        // An ischeck of "1" means the request has been reviewed: the buttons are hidden and the
        // status block is shown with the passed label. Any other value, including null or empty,
        // is treated as pending and shows the buttons.
        if (!TextUtils.isEmpty(memberInfoStaff.getIscheck()) && memberInfoStaff.getIscheck().equals("1")) {
            mLayoutVerify.setVisibility(View.GONE);
            mLayoutStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText("状态：已审核");
            mTvIspass.setText("已通过");
        } else {
            mLayoutVerify.setVisibility(View.VISIBLE);
            mLayoutStatus.setVisibility(View.GONE);
            mTvStatus.setText("状态：待审核");
            mTvIspass.setText("待审核");
        }
        // The title reads "<realname>的注册申请". A null name is formatted as the text null by
        // String.format.
        mTvTitle.setText(String.format("%s的注册申请", memberInfoStaff.getRealname()));
        mTvName.setText(memberInfoStaff.getRealname());
        mTvTelephone.setText(memberInfoStaff.getTel());
        mTvShopName.setText(memberInfoStaff.getShop_name());
        mTvJob.setText(memberInfoStaff.getType_name());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pass://通过
                // Approve maps to status "1" and reject maps to "2". Neither change is sent until
                // the dialog is confirmed.
                showDialog("1", "确定审核通过吗？");
                break;
            case R.id.tv_unpass://不通过
                showDialog("2", "确定审核不通过吗？");
                break;
            case R.id.ll_black:
                onBackPressed();
                break;
        }
    }

    private void changeMemberStatus(String status) {
        // Sends the id read in initData together with the chosen status.
        MineManager.getInstance().changeMemberStatus(id, status, new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BaseResponse> response) {
                showToast(response.body().msg);
                // RESULT_OK tells the opener the status changed. VerifyFragment reloads its list
                // when it receives it.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showDialog(final String type, String s) {
        // Each tap replaces the builder field with a new builder. The click handlers below read
        // the field when clicked, so they act on the newest dialog.
        builder = new CommonDialogBuilder();
        builder.createDialog(this, R.layout.dialog_message2, 0.8f, 0f, Gravity.CENTER);
        builder.setText(R.id.tv_title, s);
        builder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and sends no status.
                builder.cancle();
            }
        });
        builder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the dialog, then send the status captured by this tap.
                builder.cancle();
                changeMemberStatus(type);
            }
        });
    }
}
