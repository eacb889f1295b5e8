package com.daltelin.briefstore.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.util.AppMgr;

/**
 * Shown after a registration is submitted: the account waits for approval. Leaving closes the
 * registration screen too, back to the login screen.
 */
public class AuditActivity extends BaseActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_audit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_bar_title)).setText("等待审核");
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.ll_black).setOnClickListener(new OnBackClickListener());
        findViewById(R.id.btn_ok).setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void onBackPressed() {
        AppMgr.getInstance().killActivity(RegisterActivity.class);
        super.onBackPressed();
    }
}
