/*
 * Sets a new password using a verification code and phone number received as intent extras. It
 * checks that both password fields are filled and identical. It then sends code, phone number and
 * new password through LoginManager.getPasswordBack. On success it shows the server's message and
 * returns to LoginActivity.
 */
package com.daltelin.briefstore.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.lzy.okgo.model.Response;

/**
 * 修改、找回密码
 */

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {


    private EditText mEdtPwd;
    private EditText mEdtPwd2;
    private Button mBtnOk;
    private View mBtnBack;
    /**
     * Read from the "arg_code" extra in initData and passed to the server unchanged; null if the
     * extra is absent.
     */
    private String code;
    /**
     * Read from the "arg_phonenum" extra, also passed through unchanged.
     */
    private String phoneNum;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        mEdtPwd2 = (EditText) findViewById(R.id.edt_pwd2);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        code = getIntent().getStringExtra("arg_code");
        phoneNum = getIntent().getStringExtra("arg_phonenum");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                updatePwd();
                break;
        }
    }

    private void updatePwd() {
        String pwd1 = mEdtPwd.getText().toString();
        String pwd2 = mEdtPwd2.getText().toString();
        // Emptiness is checked first, so two empty fields give the empty-input message rather than
        // the mismatch message.
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            showToast("请输入密码/新密码");
        } else if (!pwd1.equals(pwd2)) {
            showToast("两次输入密码不一致，请重新输入");
        } else {
            // The first field's text is sent as the new password; the second only serves the
            // equality check.
            LoginManager.getInstance().getPasswordBack(code, phoneNum, pwd1,
                    new DialogCallback<BaseResponse>(this) {
                        @Override
                        public void onSuccess(Response response) {
                            BaseResponse baseRespone = (BaseResponse) response.body();
                            showToast(baseRespone.msg);

                            // The incoming intent is reused and only its target class changes, so
                            // its extras travel on to LoginActivity.
                            Intent intent = getIntent();
                            intent.setClass(getmActivity(), LoginActivity.class);
                            // If LoginActivity is already in the task, the activities above it are
                            // removed and it is brought to the top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }
                    });

        }

    }
}
