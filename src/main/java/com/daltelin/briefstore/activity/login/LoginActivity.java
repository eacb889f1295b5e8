/*
 * Signs a user in with a phone number and password, pre-filling both from a saved record and
 * asking for privacy consent. initView reads the saved User JSON from SPUtils under LOGIN_ACCOUNT,
 * fills the fields and posts a message that builds the privacy dialog one second later. Tapping
 * login validates the input, stores it in the account and password fields, and calls login() only
 * when the consent box cb_record is checked; otherwise the dialog's confirm callback calls
 * login(). A successful response goes to handlerData, which saves the credentials, hands the
 * LoginBean to LoginManager and replaces the task with MainActivity.
 */
package com.daltelin.briefstore.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.activity.utils.WebViewActivity;
import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.enums.LoginTag;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.widget.dialog.PrivacyDialog;
import com.lzy.okgo.model.Response;
import com.xw.repo.XEditText;

import java.io.Serializable;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private XEditText mEdtAccount;
    private XEditText mEdtPwd;
    private CheckBox mCbRecordPwd;
    private TextView mTvForgetPwd;
    private Button mBtnLogin;
    private TextView mTvRegister;
    /**
     * Consent checkbox, separate from mCbRecordPwd, which only controls whether the password is
     * restored next time.
     */
    private CheckBox cb_record;
    /**
     * Values that login() sends, set either from the saved record in initView or from the fields
     * on each login tap; login() never reads the EditTexts itself.
     */
    private String account;
    private String password;
    /**
     * Any message on this main-thread handler builds the privacy dialog; initView posts what=0
     * with a 1000 ms delay, and onDestroy drops pending messages so it cannot fire after the
     * screen is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            showPrivacyDialog();
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        mEdtAccount = (XEditText) findViewById(R.id.edt_account);
        mEdtPwd = (XEditText) findViewById(R.id.edt_pwd);
        mCbRecordPwd = (CheckBox) findViewById(R.id.cb_record_pwd);
        mTvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
        mTvForgetPwd.setOnClickListener(this);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        mTvRegister.setOnClickListener(this);
        String registerText = "没有账号？<font color='#003784'>点击注册</font>";
        mTvRegister.setText(Html.fromHtml(registerText));
        cb_record = findViewById(R.id.cb_record);
        // The saved record is the JSON of User written by handlerData; the empty default means
        // nothing was saved yet, which leaves both fields blank.
        String userStr = SPUtils.getInstance().getString(LoginTag.LOGIN_ACCOUNT.name(), "");
        if (!TextUtils.isEmpty(userStr)) {
            User user = ConvertGson.fromJson(userStr, User.class);
            mEdtAccount.setText(user.accout);
            account = user.accout;
            // The password is restored only when the previous login had remember-password checked;
            // otherwise password stays null until the user taps login.
            if (user.isRecord) {
                mCbRecordPwd.setChecked(true);
                password = user.password;
                mEdtPwd.setText(user.password);
            }
        }
        // Puts the cursor after any restored account text.
        mEdtAccount.setSelection(mEdtAccount.getText().toString().length());
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void login() {
        // Guard for the dialog path, which can call login() before anything was typed or restored;
        // with no credentials it does nothing.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        // The third argument is the account followed by an underscore, e.g. 13800000000_. Only
        // onSuccess is overridden here, so failure handling is left to DialogCallback.
        LoginManager.getInstance().login(account, password, account+"_",new DialogCallback<BaseResponse<LoginBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                // onSuccess is declared with a raw Response, so the body is cast to the typed
                // response to reach data.
                BaseResponse<LoginBean> baseRespone = (BaseResponse<LoginBean>) response.body();
                showToast("登录成功");
                LoginBean data = baseRespone.data;
                handlerData(data);
            }
        });
    }

    private void handlerData(LoginBean data) {
        // The User JSON always carries the password; isRecord, read from the checkbox at success
        // time, only decides whether initView puts it back into the field next launch.
        User user = new User(account, password, mCbRecordPwd.isChecked());
        SPUtils.getInstance().put(LoginTag.LOGIN_ACCOUNT.name(),
                ConvertGson.toJson(user));
        // Account and password are also stored under the QR_USER_* keys, whatever the checkbox
        // state.
        SPUtils.getInstance().put(LoginTag.QR_USER_TEL.name(), user.accout);
        SPUtils.getInstance().put(LoginTag.QR_USER_PASSWORD.name(), user.password);
        LoginManager.getInstance().setLoginBean(data);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the back stack so Back from MainActivity cannot
        // return here; finish() closes this instance as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        LoginActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed dialog message; otherwise handleMessage could build a dialog on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                account = mEdtAccount.getText().toString();
                password = mEdtPwd.getText().toString();
                // Accepts any account of at least 11 characters: a 10-digit number is rejected
                // here, while longer input passes.
                if (TextUtils.isEmpty(account) || account.length() < 11) {
                    showToast("请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                // Without consent the privacy dialog is built instead; its onCheck callback
                // completes the login with the account and password just stored.
                if (!cb_record.isChecked()) {
                    showPrivacyDialog();
                    return;
                }
                login();
                break;
            case R.id.tv_forget_pwd:
                jumpToActivity(PwdActivity.class);
                break;
            case R.id.tv_register:
                jumpToActivity(RegisterActivity.class);
                break;
            case R.id.tv_protocol:
                WebViewActivity.newIntent(this, ApiServer.PROTOCOL,"用户服务协议");
                break;
            case R.id.tv_privacy:
                WebViewActivity.newIntent(this, ApiServer.POLICY,"隐私政策");
                break;
            default:
                break;
        }
    }

    private void showPrivacyDialog(){
        // onCheck continues into login(), while onCancel closes the login screen entirely.
        new PrivacyDialog(this) {
            @Override
            public void onCheck() {
                login();
            }

            @Override
            public void onCancel() {
                LoginActivity.this.finish();
            }
        };
    }

    /**
     * Shape of the saved login record, converted to and from JSON by ConvertGson under the
     * LOGIN_ACCOUNT key.
     */
    private class User implements Serializable{
        public User(String accout, String password, boolean isRecord) {
            this.accout = accout;
            this.password = password;
            this.isRecord = isRecord;
        }
        public String accout;
        public String password;
        public boolean isRecord;
    }
}
