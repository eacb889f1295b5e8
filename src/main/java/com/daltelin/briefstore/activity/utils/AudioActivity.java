/*
 * initView builds an AudioPlayer with the progress bar and a server URL made by
 * ApiManager.createImgURL. initData starts playback, and onDestroy stops and releases the player.
 * The single button acts on two pieces of state, the isStarted flag and the player's isPlaying.
 * Its label, 播放 or 暂停, always shows what the next tap will do.
 */
package com.daltelin.briefstore.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.AudioPlayer;

/**
 * Plays the audio recorded during a store visit. The texts are shown as given; path is the
 * server path of the recording. Playback starts on open and the button pauses and resumes it.
 */
public class AudioActivity extends BaseActivity implements View.OnClickListener {

    private TextView btn_play;
    /**
     * Owned by this screen: created in initView and released in onDestroy.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * True while the player holds a started recording, paused or not. Completion clears it, so the
     * next tap plays from the start.
     */
    private boolean isStarted = false;

    /**
     * All six values travel as strings. name, title, time, type and num are only shown; path is
     * turned into a URL.
     */
    public static void newIntent(Activity activity, String name, String title, String time, String type, String num, String path) {
        Intent intent = new Intent(activity, AudioActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("title", title);
        intent.putExtra("time", time);
        intent.putExtra("type", type);
        intent.putExtra("num", num);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_audio;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        btn_play = findViewById(R.id.btn_play);
        ((TextView) findViewById(R.id.tv_bar_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_time)).setText(getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.tv_type)).setText(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.tv_num)).setText(getIntent().getStringExtra("num"));
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setSkbProgress((ProgressBar) findViewById(R.id.progress));
        mAudioPlayer.setVideoUrl(ApiManager.createImgURL(getIntent().getStringExtra("path")));
        // On completion the flag and the label are reset, so the button reads 播放 and the next tap
        // plays from the start.
        mAudioPlayer.setAudioPlayListener(new AudioPlayer.AudioPlayListener() {
            @Override
            public void onCompletion() {
                isStarted = false;
                btn_play.setText("播放");
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.ll_black).setOnClickListener(new OnBackClickListener());
        btn_play.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Playback starts as soon as initData runs, without a tap.
        play();
    }

    /**
     * After asking the player to play, the flag marks the recording as started and the label
     * offers pause.
     */
    private void play() {
        mAudioPlayer.play();
        isStarted = true;
        btn_play.setText("暂停");
    }

    /**
     * Three cases. Not started, or finished, plays from the start. Started and playing pauses.
     * Started but paused resumes. Example: open (playing), tap to pause, tap to resume, let the
     * track end, then tap to play again from the start.
     */
    @Override
    public void onClick(View v) {
        if (!isStarted) {
            play();
        } else if (mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
            btn_play.setText("播放");
        } else {
            mAudioPlayer.resume();
            btn_play.setText("暂停");
        }
    }

    @Override
    protected void onDestroy() {
        // stop is called before release so playback is halted before the player's resources are
        // freed.
        mAudioPlayer.stop();
        mAudioPlayer.release();
        super.onDestroy();
    }
}
