/*
 * Shows a fixed version-information screen from its layout, and its only behaviour is a back
 * button.
 */
package com.daltelin.briefstore.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;

/**
 * desc   :版本信息界面
 */
public class VersionActivity extends BaseActivity{


    /**
     * No extras are passed, because the screen shows only what the layout holds.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, VersionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_version;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        // ll_black acts as the back button; onBackPressed goes through normal back handling, so it
        // behaves like the system back key.
        findViewById(R.id.ll_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    
}
