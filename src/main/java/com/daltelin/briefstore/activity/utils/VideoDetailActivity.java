/*
 * Full-screen player launched through newIntent with a path extra. initView finds the VideoView
 * and attaches a MediaController, then initData resolves the path and starts playback, so initView
 * has to run first. Playback pauses when the screen leaves the foreground and is stopped before
 * the activity is destroyed.
 */
package com.daltelin.briefstore.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.manager.ApiManager;

/**
 * Plays one video, a local file or a URL (a server path is resolved against the image host as
 * ApiManager.createImgURL does), with the standard media controls.
 */
public class VideoDetailActivity extends BaseActivity {

    private VideoView video_view;

    /**
     * Starts the player from any Context; the path is stored as given and resolved only in
     * initData.
     */
    public static void newIntent(Context context, String path) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        video_view = findViewById(R.id.video_view);
        video_view.setMediaController(new MediaController(this));
        findViewById(R.id.iv_back).setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void initData() {
        super.initData();
        video_view.setVideoPath(ApiManager.createImgURL(getIntent().getStringExtra("path")));
        video_view.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_view.pause();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped first, so the player is released before the activity itself is torn
        // down.
        video_view.stopPlayback();
        super.onDestroy();
    }
}
