/*
 * Shows one saved match image full screen. newIntent passes the file name, and initView appends it
 * to Constants.SDCARD_COLLOCATE and hands the result to Glide for the single ImageView. The bar's
 * back area closes the screen.
 */
package com.daltelin.briefstore.activity.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;

/**
 * Full view of one saved match image. path is the file name under Constants.SDCARD_COLLOCATE, as
 * stored in the match record.
 */
public class TemplateImageActivity extends BaseActivity {

    public static void newIntent(Activity activity, String path) {
        Intent intent = new Intent(activity, TemplateImageActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_template_image;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.ll_black).setOnClickListener(new OnBackClickListener());
        // The image is loaded once, in initView, and nothing in this class loads it again.
        Glide.with(this).load(Constants.SDCARD_COLLOCATE + getIntent().getStringExtra("path"))
                .into((ImageView) findViewById(R.id.iv_image));
    }
}
