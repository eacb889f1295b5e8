/*
 * First step of a password reset: collects a phone number and an SMS code and forwards both to
 * UpdatePwdActivity. Tapping the get-code view requests an SMS through LoginManager with type "2";
 * only after a successful response does a 60-second countdown start, disabling the view and
 * showing the remaining seconds. The next button checks only that a code was entered before
 * passing the code and the phone number on as extras.
 */
package com.daltelin.briefstore.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.daltelin.briefstore.widget.SuperTextView;
import com.lzy.okgo.model.Response;

public class PwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdtPhoneNum;
    private EditText mEdtPwd;
    private Button mBtnNext;
    private SuperTextView mTvGetCode;
    private View mBtnBack;
    /**
     * Counts 60 s in 1 s ticks; e.g. with 42500 ms left the label reads 42 plus the seconds
     * suffix, since integer division truncates. The view stays disabled until onFinish re-enables
     * it with the retry label.
     */
    private CountDownTimer downTimer = new CountDownTimer(60*1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if(mTvGetCode!=null){
                mTvGetCode.setEnabled(false);
                mTvGetCode.setText(String.format("%s秒", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("重新获取");
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_pwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        mEdtPhoneNum = (EditText) findViewById(R.id.edt_phone_num);
        mTvGetCode = (SuperTextView) findViewById(R.id.tv_get_code);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnBack = findViewById(R.id.btn_back);
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvGetCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                getSmsCode();
                break;
            case R.id.btn_next:
                goNext();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    private void goNext() {
        String phoneNum = mEdtPhoneNum.getText().toString();
        // On this screen mEdtPwd holds the verification code, not a password.
        String code = mEdtPwd.getText().toString();
        if(TextUtils.isEmpty(code)){
            showToast("请输入验证码");
            return;
        }
        // Only the code is checked; the phone number is forwarded under arg_phonenum even when
        // empty, and the code under arg_code.
        Intent intent = new Intent(this, UpdatePwdActivity.class);
        intent.putExtra("arg_code", code);
        intent.putExtra("arg_phonenum", phoneNum);
        startActivity(intent);
    }

    private void getSmsCode() {
        String phoneNum = mEdtPhoneNum.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            showToast("请输入手机号");
            return;
        }
        // This flow sends type "2", while registration sends "1". The timer starts only on
        // success, so a failed request leaves the view usable for another try.
        LoginManager.getInstance().getSms(phoneNum, "2", new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response response) {
                PwdActivity.this.downTimer.start();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the view after the activity is destroyed.
        downTimer.cancel();
    }
}
