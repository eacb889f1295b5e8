package com.daltelin.briefstore.activity.template2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full view of a template image. With a path (a file name under Constants.SDCARD_COLLOCATE) it
 * shows that saved match; started without one, it shows the Bitmap snapshot posted sticky on
 * EventBus by the caller.
 */
public class TemplateImageActivity extends BaseActivity {

    private ImageView iv_image;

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
        iv_image = findViewById(R.id.iv_image);
        findViewById(R.id.ll_black).setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void initData() {
        super.initData();
        String path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            EventBus.getDefault().register(this);
        } else {
            Glide.with(this).load(Constants.SDCARD_COLLOCATE + path).into(iv_image);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSnapshot(Bitmap bitmap) {
        // Taken off the bus so a later start without a path does not show this old snapshot.
        EventBus.getDefault().removeStickyEvent(bitmap);
        iv_image.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
