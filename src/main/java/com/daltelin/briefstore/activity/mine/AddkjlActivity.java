/*
 * initData asks the server for the binding state, and the reply decides whether the registration
 * form is shown. The form's submit button sends the trimmed e-mail and the password as typed to
 * regKujialeUser. The screen is started for a result through newInstance. Only a successful
 * registration sets RESULT_OK before closing; backing out leaves the default RESULT_CANCELED.
 */
package com.daltelin.briefstore.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.KujialeUser;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ToastUtil;
import com.lzy.okgo.model.Response;

/**
 * 酷家乐账号: shows whether the user has a bound Kujiale account, and otherwise registers one with
 * an e-mail and password. A registration returns RESULT_OK so the caller checks the binding again.
 */
public class AddkjlActivity extends BaseActivity {

    private TextView tv_status;
    private View ll_form;
    private EditText et_email;
    private EditText et_pwd;

    /**
     * requestCode is passed to startActivityForResult so the caller can match this screen's result
     * in onActivityResult.
     */
    public static void newInstance(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddkjlActivity.class), requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_addkjl;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_bar_title)).setText("酷家乐账号");
        tv_status = findViewById(R.id.tv_status);
        ll_form = findViewById(R.id.ll_form);
        et_email = findViewById(R.id.et_email);
        et_pwd = findViewById(R.id.et_pwd);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.ll_black).setOnClickListener(new OnBackClickListener());
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regKujialeUser();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        checkKujialeUser();
    }

    private void checkKujialeUser() {
        MineManager.getInstance().checkKujialeUser(new DialogCallback<BaseResponse<KujialeUser>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<KujialeUser>> response) {
                // "1" means bound, the same rule as on the profile screen.
                if ("1".equals(response.body().data.getIs_bind())) {
                    tv_status.setText("已绑定酷家乐账号");
                    // A bound account sees only the status text, with the form hidden.
                    ll_form.setVisibility(View.GONE);
                } else {
                    tv_status.setText("未绑定，注册酷家乐账号完成绑定");
                    // Any other value, including a null one, shows the form, because
                    // "1".equals(null) is false.
                    ll_form.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void regKujialeUser() {
        // The e-mail is trimmed but the password is not, so leading or trailing spaces stay part
        // of the password.
        MineManager.getInstance().regKujialeUser(et_email.getText().toString().trim(), et_pwd.getText().toString(),
                new DialogCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        // The toast shows the server's msg text rather than a fixed string.
                        ToastUtil.showToastSHORT(response.body().msg);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
