/*
 * Plays the advertisements handed over in the "ADList" extra, then leaves for the login or main
 * screen. Video ads take priority and play one after another. Only when there are none are the
 * image ads shown in a looping banner. The circular progress bar is both the countdown and the
 * skip button. Navigation is routed through startActivity, which picks the target from the stored
 * user token. The lifecycle callbacks toggle isCancle so that a countdown ending while the page is
 * paused is held in isFinishPending and carried out on the next onResume.
 */
package com.daltelin.briefstore.activity.login;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.adapter.BannerImageAdapter;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.ADBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.CircleTextProgressbar;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪投页
 */

public class SplashActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {


    /**
     * Countdown ring that also acts as the skip button. Its duration is set per image batch in
     * handleData or per video in onPrepared.
     */
    CircleTextProgressbar mTvRedSkip;
    Banner mBanner;
    private BannerImageAdapter adapter;


    VideoView mVideoView;
    /**
     * Guards against leaving the page twice. It is set by a skip click, onPause and onDestroy, and
     * cleared again in onResume, so a countdown that ends while the page is in the background does
     * not navigate until the page resumes.
     */
    private boolean isCancle = false;
    /**
     * Set when the image countdown reaches 100 while isCancle is true, then consumed and cleared
     * by onResume, which navigates in its place.
     */
    private boolean isFinishPending = false;
    /**
     * Raw video paths in server order; each is turned into a playable URL only when playVideo
     * reaches it.
     */
    private List<String> urls;
    /**
     * Index into urls of the video now playing, reset to 0 by handleData and advanced by
     * onCompletion.
     */
    private int mPos = 0;
    /**
     * Full image URLs. The same list instance is given to the banner adapter and later passed to
     * setDatas.
     */
    private List<String> imgs = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        changeStatusBarTextColor(false);
        mTvRedSkip = (CircleTextProgressbar) findViewById(R.id.tv_red_skip);
        mBanner = (Banner) findViewById(R.id.banner_welcom);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mBanner.setIndicator(new CircleIndicator(this), false);
        adapter = new BannerImageAdapter(this, imgs);
        mBanner.setAdapter(adapter);

        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);

        mTvRedSkip.setOutLineColor(Color.WHITE);
        // A color with alpha 00 leaves the inside of the ring transparent.
        mTvRedSkip.setInCircleColor(Color.parseColor("#00000000"));
        mTvRedSkip.setProgressColor(Color.parseColor("#003784"));
        mTvRedSkip.setProgressLineWidth(5);
        mTvRedSkip.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        mTvRedSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag stops a second tap, or a tap after the countdown has already navigated,
                // from starting the next screen again.
                if (!isCancle) {
                    isCancle = true;
                    startActivity();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // WelcomeActivity only opens this page with a non-empty list, but a missing or empty extra
        // still falls through to direct navigation.
        List<ADBean> list = getIntent().getParcelableArrayListExtra("ADList");
        if (list != null && !list.isEmpty()) {
            handleData(list);
        } else {
            startActivity();
        }
    }

    /**
     * 投放广告
     */
    private void handleData(List<ADBean> data) {
        if (null != data && !data.isEmpty()) {
            mPos = 0;
            urls = new ArrayList<>();
            // Entries of any other equipment type are dropped. Videos keep their raw path, while
            // images are expanded to full URLs at once. For example, one video plus two images
            // leaves urls at size 1, so only the video is shown.
            for (ADBean adBean : data) {
                /*
                 * equipment_type 为 2 的是安卓广告，
                 * type 为 2 的是视频，其余按图片处理
                 */
                if ("2".equals(adBean.getEquipment_type())) {
                    if (adBean.getType().equals("2")) {
                        urls.add(adBean.getPath());
                    } else {
                        imgs.add(ApiManager.createImgURL(adBean.getPath(), ApiManager.IMG_F));
                    }
                }
            }
            // Videos win over images, so images are shown only when no video entry was found.
            if (!urls.isEmpty()) {
                playVideo();
            } else if (!imgs.isEmpty()) {
                // Each image gets 2000 ms. For example, 3 images give 6000 ms of countdown, while
                // the banner advances every 2000 ms.
                int dura = imgs.size() * 2000;
                mBanner.setLoopTime(2000);

                mBanner.setDatas(imgs);
                mTvRedSkip.setTimeMillis(dura);
                mBanner.start();
                mTvRedSkip.start();
                // The id 686 must match the what value checked in onProgress. Navigation happens
                // once, when progress reaches 100, or on the next onResume if the page was
                // cancelled then.
                mTvRedSkip.setCountdownProgressListener(686,
                        new CircleTextProgressbar.OnCountdownProgressListener() {
                            @Override
                            public void onProgress(int what, int progress) {
                                if (what == 686
                                        && progress == 100) {
                                    if (!isCancle) {
                                        startActivity();
                                    } else {
                                        isFinishPending = true;
                                    }
                                }
                            }
                        });
                // Only the view for the chosen mode stays visible; playVideo does the reverse
                // toggle.
                mVideoView.setVisibility(View.GONE);
                mBanner.setVisibility(View.VISIBLE);
            } else {
                startActivity();
            }
        } else {
            startActivity();
        }
    }


    private void playVideo() {
        mVideoView.setVisibility(View.VISIBLE);
        mBanner.setVisibility(View.GONE);
        // mPos must be below urls.size(); onCompletion checks this before calling again. The URL
        // goes through the application's proxy before it reaches the VideoView.
        String url = ApiManager.createImgURL(urls.get(mPos));
        mVideoView.setVideoPath(AppApplication.getInstance().getProxy().getProxyUrl(url));
        mVideoView.requestFocus();
        mVideoView.start();


    }


    /**
     * 跳转到下一个页面
     */

    private void startActivity() {
        // Both branches clear the task, so back cannot return to the splash. A null or empty token
        // counts as logged out.
        String token = LoginManager.getInstance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            jumpToActivityAndClearTask(LoginActivity.class);
        } else {
            jumpToActivityAndClearTask(MainActivity.class);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Blocks navigation while in the background; a countdown finishing now is deferred through
        // isFinishPending.
        isCancle = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCancle = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag re-enables skip and countdown navigation; a pending finish is then
        // carried out once and its flag reset.
        isCancle = false;
        if (isFinishPending) {
            isFinishPending = false;
            startActivity();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With two videos, the first completion moves mPos to 1 and plays the second. The next
        // moves it to 2, which equals the size, so the page navigates.
        mPos++;
        if (mPos == urls.size()) {
            startActivity();
        } else {
            // 重新播放一个视频
            playVideo();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Runs for each prepared video, restarting the ring with that video's length in
        // milliseconds. No countdown listener is registered in video mode, so the ring only
        // displays progress; leaving comes from onCompletion or onError.
        int duration = mediaPlayer.getDuration();

        mTvRedSkip.setTimeMillis(duration);
        mTvRedSkip.start();
    }

    /**
     * 播放出错时提示并跳转到下一个页面
     *
     * @param mp
     * @param what
     * @param extra
     * @return
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // A failure on any video ends the whole sequence instead of trying the next one.
        ToastUtil.showToastSHORT("视频播放错误");
        startActivity();
        // Returning true keeps the MediaPlayer from also calling onCompletion after this handler.
        return true;
    }
}
