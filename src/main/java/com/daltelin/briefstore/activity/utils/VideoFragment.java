/*
 * Plays one video with a cover image, play button, loading spinner and progress bar, and reports
 * how long it was watched to a product or case endpoint. newInstance stores the path, id and type
 * as arguments. initData reads them, points the player at the application proxy's URL and starts
 * the viewing clock. A handler polls the playback position every second while the video plays.
 * Completion, or destruction without a prior completion report, sends one report. onPause and
 * onResume share isPlay and pointPlay to stop playback and continue it from the last polled
 * position.
 */
package com.daltelin.briefstore.activity.utils;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.CustomVideoView;
import com.lzy.okgo.model.Response;

/**
 * desc   :视频界面
 */
public class VideoFragment extends BaseFragment {

    private CustomVideoView mVideoView;
    private String video_path;

    private String video_id;
    private String type;


    private ImageView btn_play;
    private ProgressBar pb_loading, progressBar;
    private ImageView iv_cover;
    /**
     * startTime is in whole seconds since the epoch and marks when the current viewing began.
     * initData sets it, and the play button resets it after a completion report.
     */
    private long startTime;
    /**
     * hasReported is true once completion has reported the current viewing; onDestroy checks it so
     * that viewing is not reported twice.
     */
    private boolean hasReported;
    /**
     * isPlay starts true, so the first onResume starts playback on its own.
     */
    private boolean isPlay = true;
    /**
     * pointPlay is the last polled position in milliseconds; onResume seeks to it.
     */
    private int pointPlay = 0;

    /**
     * Each message first clears every pending message and then schedules one more, so at most one
     * poll is ever queued. The extra 500 ms posts from onResume and the play button therefore
     * never start parallel loops.
     */
    private  Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            handler.removeCallbacksAndMessages(null);

            // Saving the position every second lets a resume restart within about a second of
            // where playback was paused.
            pointPlay = mVideoView.getCurrentPosition();
            progressBar.setMax(mVideoView.getDuration());
            progressBar.setProgress(mVideoView.getCurrentPosition());
            sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * Arguments use the keys "video_path", "video_id" and "type", which initData reads back.
     */
    public static VideoFragment newInstance(String video_path, String video_id, String type) {
        VideoFragment productFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("video_path", video_path);
        bundle.putString("video_id", video_id);
        bundle.putString("type", type); //1表示商品  其余表示案例
        productFragment.setArguments(bundle);
        return productFragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        btn_play = rootView.findViewById(R.id.btn_play);
        progressBar = rootView.findViewById(R.id.progressBar);
        mVideoView = rootView.findViewById(R.id.videoView);
        pb_loading = rootView.findViewById(R.id.pb_loading);
        iv_cover = rootView.findViewById(R.id.iv_cover);

        // On completion the UI returns to its stopped state and isPlay is cleared, so onResume
        // does not restart the finished video.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {//播放完成监听
                btn_play.setVisibility(View.VISIBLE);
                iv_cover.setVisibility(View.VISIBLE);
                isPlay = false;
                mVideoView.seekTo(1);//播放完成回到开头（seekTo方法可传视频播放的进度值，达到跳转的功能）
                // A finished view is reported here. onDestroy skips it unless playback is
                // started again, which begins a new view from a new startTime.
                hasReported = true;
                // The type decides the endpoint: "1" reports a product view, and any other value
                // or null reports a case view.
                if("1".equals(type)){
                    setProductVideoSaw();
                }else{
                    setCaseVideoSaw();
                }
            }
        });
        // Returning true marks every info event as handled.
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                // Any info code other than buffering start hides the spinner.
                if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){ //视频加载
                    if(pb_loading.getVisibility() == View.GONE){
                        pb_loading.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(pb_loading.getVisibility() == View.VISIBLE){
                        pb_loading.setVisibility(View.GONE);
                    }
                }

                if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){//视频播放了  移除封面
                    if(iv_cover.getVisibility() == View.VISIBLE){
                        iv_cover.setVisibility(View.GONE);
                    }
                }

                return true;
            }
        });

        // Besides hiding the error dialog, this stops polling and shows the cover and play button;
        // clearing isPlay keeps onResume from restarting a failed video.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {//拦截播放错误，不弹出系统错误提示
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacksAndMessages(null);
                pb_loading.setVisibility(View.GONE);
                iv_cover.setVisibility(View.VISIBLE);
                btn_play.setVisibility(View.VISIBLE);
                isPlay = false;
                return true;
            }

        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_play.setVisibility(View.GONE);
                iv_cover.setVisibility(View.GONE);
                // After a reported completion, a replay starts a new viewing with a fresh
                // startTime. Clearing the flag lets onDestroy report this viewing if it doesn't
                // reach the end.
                if (hasReported) {
                    startTime = System.currentTimeMillis()/1000;
                    hasReported = false;
                }
                mVideoView.start();
                // Polling starts 500 ms after play and then repeats every second from the handler.
                handler.sendEmptyMessageDelayed(0,500);
                isPlay = true;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            video_path = getArguments().getString("video_path");
            video_id = getArguments().getString("video_id");
            type = getArguments().getString("type");
            if(!TextUtils.isEmpty(video_path)){
                // The player loads the proxy URL for the path rather than the raw path; the cover
                // below still uses the raw path.
                mVideoView.setVideoPath(AppApplication.getInstance().getProxy().getProxyUrl(video_path));
                startTime = System.currentTimeMillis()/1000;
                // The cover image URL is the video path with ApiManager.VIDEO_FIRE appended.
                Glide.with(this).load(video_path+ ApiManager.VIDEO_FIRE).into(iv_cover);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on the first resume too, since isPlay starts true, so playback begins at
        // pointPlay 0 without a tap.
        if (isPlay) {
            btn_play.setVisibility(View.GONE);
            mVideoView.seekTo(pointPlay);
            mVideoView.start();
            handler.sendEmptyMessageDelayed(0,500);
        }

    }

    /**
     * The duration is whole seconds: startTime 1000 and endTime 1075 send "75". Both times are
     * multiplied back to milliseconds for millis2String, and the response is ignored.
     */
    private void setProductVideoSaw() {
        long endTime = System.currentTimeMillis()/1000;
        long distance = endTime - startTime;
        ProductManager.getInstance().setProductVideoSaw(video_id, TimeUtils.millis2String(startTime * 1000), TimeUtils.millis2String(endTime * 1000),
                "" + distance, new JsonCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Response response) {
                    }
                });
    }

    /**
     * Same calculation as setProductVideoSaw, sent to the case endpoint instead.
     */
    private void setCaseVideoSaw() {
        long endTime = System.currentTimeMillis()/1000;
        long distance = endTime - startTime;
        CaseManager.getInstance().setCaseVideoSaw(video_id, TimeUtils.millis2String(startTime * 1000), TimeUtils.millis2String(endTime * 1000),
              "" + distance, new JsonCallback<BaseResponse>() {
                  @Override
                  public void onSuccess(Response response) {
                  }
              });
    }

    @Override
    public void onPause() {
        // isPlay is left as it is here, so a video that was playing restarts on the next onResume.
        mVideoView.pause();//暂停播放
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {//销毁时上报观看记录并关闭播放
        // Only a viewing not yet reported at completion is sent here, to the endpoint chosen by
        // type.
        if(hasReported){
            // The finished view was reported at completion.
        }else if("1".equals(type)){
            setProductVideoSaw();
        }else{//案例
            setCaseVideoSaw();
        }
        // Playback is stopped after the report, so endTime is taken while the fragment is still
        // alive.
        mVideoView.stopPlayback();
        super.onDestroy();
    }

}
