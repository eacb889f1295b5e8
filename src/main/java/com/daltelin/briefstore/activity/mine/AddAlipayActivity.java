/*
 * Shows the bound withdrawal account passed in the "account" extra and lets the user unbind it.
 * Tapping the unbind button opens a confirmation dialog. Its confirm button dismisses the dialog
 * and calls OrderManager.unBindAccount. After a successful unbind the screen returns RESULT_OK to
 * the caller that started it through newInstance, and closes.
 */
package com.daltelin.briefstore.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.OrderManager;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

/**
 * 绑定提现账号
 */
public class AddAlipayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_account;
    private TextView btn_unbind;
    private CommonDialogBuilder builder;
    /**
     * Taken from the intent once in initData; used both for display and as the account to unbind.
     */
    private String account;

    /**
     * The caller receives the outcome in its onActivityResult under the given requestCode.
     */
    public static void newInstance(Activity context, String account, int requestCode) {
        Intent intent = new Intent(context, AddAlipayActivity.class);
        intent.putExtra("account", account);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_alipay;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_account = (TextView) findViewById(R.id.tv_account);
        btn_unbind = (TextView) findViewById(R.id.btn_unbind);
    }

    /**
     * 注册事件
     */
    @Override
    public void initListener() {
        super.initListener();
        // These views are looked up in initView, so they must be assigned before listeners are
        // attached here.
        iv_back.setOnClickListener(new OnBackClickListener());
        btn_unbind.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        account = getIntent().getStringExtra("account");
        // A missing extra leaves account null, and that null is also what unBindAccount would
        // send.
        tv_account.setText(account);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_unbind) {
            showDialog();
        }
    }

    private void unBindAccount() {
        // DialogCallback is built with the current activity, so the request runs under that
        // screen's context.
        OrderManager.getInstance().unBindAccount(account, new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {
                showToast("解除绑定成功");
                // RESULT_OK is set only after the server confirms; leaving by back does not set it
                // here.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showDialog() {
        // A fresh builder is made on each tap and stored in the field, so the click handlers below
        // close the dialog just created.
        builder = new CommonDialogBuilder();
        builder.createDialog(this, R.layout.dialog_message, 0.8f, 0, Gravity.CENTER);
        builder.setText(R.id.tv_title, "解绑支付宝");
        builder.setText(R.id.tv_text, "确定解除与支付宝账号的绑定吗？");
        builder.setText(R.id.tv_cancel, "暂不解除");
        builder.setText(R.id.tv_ok, "解除绑定");
        builder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancle();
            }
        });
        builder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request starts.
                builder.cancle();
                unBindAccount();
            }
        });
    }
}
