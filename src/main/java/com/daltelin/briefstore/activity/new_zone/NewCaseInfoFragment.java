/*
 * Shows one product case as a swipeable video player with one progress bar per clip, an optional
 * voice narration, a toggleable subtitle text panel and buttons that open info and product popups.
 * The case arrives in the arguments bundle from newInstance and is read in onCreate. initView
 * binds views, initListener wires clicks and player callbacks, and initData fills the labels and
 * starts the first clip and the narration. The field index is the shared cursor into videoList: it
 * drives the count label, the clip title and which bar receives progress. onPause saves the video
 * and audio positions, and onResume uses them to decide whether to restart playback.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.NewProductCaseInfo;
import com.daltelin.briefstore.bean.ZoneVideo;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.AudioPlayer;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.JzvdStdTikTok;
import com.daltelin.briefstore.widget.pop.NewCaseInfoPop;
import com.daltelin.briefstore.widget.pop.NewCaseProductPop;

import java.util.List;

/**
 * Touch events come from the hosting BaseActivity through onTouchEvent, and only while the
 * fragment is registered between onResume and onPause.
 */
public class NewCaseInfoFragment extends BaseFragment implements View.OnClickListener , BaseActivity.FragmentTouchListener {
    private TextView tv_case_name;
    private LinearLayout ll_bar;
    private TextView tv_count;
    private TextView tv_info;
    private TextView tv_product;
    private TextView tv_audio;
    private TextView tv_explain;
    private TextView tv_fav;
    private TextView tv_no_video;
    private TextView tv_talk_content;
    private JzvdStdTikTok myJzvdStd;
    private TextView tv_video_txt;
    private NestedScrollView nsv_txt;
    private View iv_txt_bg;
    private RelativeLayout rl_txt;
    private NewProductCaseInfo caseInfo;
    private NewCaseInfoPop caseInfoPop;
    private NewCaseProductPop caseProductPop;
    /**
     * Captured in onPause; a value above zero makes onResume call playVideo again, while zero
     * leaves the player idle.
     */
    private long currPosition;
    /**
     * Full URL of the clip on screen, built by ApiManager.createImgURL; when empty or null,
     * playVideo does nothing.
     */
    private String videoPath;

    /**
     * Zero-based position in videoList of the clip on screen, and also the child of ll_bar that
     * onProgress updates.
     */
    private int index = 0;
    /**
     * Narration position saved in onPause; it is set back to 0 when narration completes or is
     * stopped, so onResume resumes only narration that was cut off mid-play.
     */
    private int pointAudio;
    private AudioPlayer mAudioPlayer;
    private List<ZoneVideo> videoList;

    /**
     * The case goes in as a Serializable under the key "caseInfo", the same key onCreate reads
     * back.
     */
    public static NewCaseInfoFragment newInstance(NewProductCaseInfo caseInfo) {
        NewCaseInfoFragment fragment = new NewCaseInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("caseInfo", caseInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_new_case_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance, because the arguments and the case are
        // used here without null checks.
        caseInfo = (NewProductCaseInfo) getArguments().getSerializable("caseInfo");
        videoList = caseInfo.getVideo_list();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tv_case_name = (TextView) rootView.findViewById(R.id.tv_case_name);
        tv_count = (TextView) rootView.findViewById(R.id.tv_count);
        ll_bar = (LinearLayout) rootView.findViewById(R.id.ll_bar);
        tv_info = (TextView) rootView.findViewById(R.id.tv_info);
        tv_product = (TextView) rootView.findViewById(R.id.tv_product);
        tv_audio = (TextView) rootView.findViewById(R.id.tv_audio);
        tv_explain = (TextView) rootView.findViewById(R.id.tv_explain);
        tv_fav = (TextView) rootView.findViewById(R.id.tv_fav);
        tv_no_video = (TextView) rootView.findViewById(R.id.tv_no_video);
        tv_talk_content = (TextView) rootView.findViewById(R.id.tv_talk_content);
        myJzvdStd = (JzvdStdTikTok) rootView.findViewById(R.id.videoView);
        tv_video_txt = (TextView) rootView.findViewById(R.id.tv_video_txt);
        nsv_txt = (NestedScrollView) rootView.findViewById(R.id.nsv_txt);
        rl_txt = (RelativeLayout) rootView.findViewById(R.id.rl_txt);
        iv_txt_bg = (View) rootView.findViewById(R.id.iv_txt_bg);
        // The selected state of each toggle is its on/off flag, and onClick reads it.
        tv_audio.setSelected(false);
        tv_explain.setSelected(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_info.setOnClickListener(this);
        tv_product.setOnClickListener(this);
        tv_audio.setOnClickListener(this);
        tv_explain.setOnClickListener(this);
        tv_fav.setOnClickListener(this);

        // With several clips, the player moves on to the next one and wraps from the last clip to
        // the first; a single clip is restarted so it loops.
        myJzvdStd.setOnCompleteListener(new JzvdStdTikTok.OnCompleteListener() {
            @Override
            public void OnComplete() {
                if (videoList.size() > 1) {
                    nextVideo();
                } else {
                    myJzvdStd.startVideo();
                }
            }
        });

        myJzvdStd.setOnProgressListener(new JzvdStdTikTok.OnProgressListener() {
            @Override
            public void onProgress(int percent, long currentPosition, long duration) {
                // initData calls playVideo before addProgress, so early callbacks can find no bar
                // at index; this check skips them. percent matches the bars' max of 100.
                if (ll_bar.getChildCount() > index) {
                    ProgressBar progressBar = (ProgressBar) ll_bar.getChildAt(index);
                    progressBar.setProgress(percent);
                }
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        tv_case_name.setText(caseInfo.getCase_name());
        // With no clips the counter reads "0 / 0", a placeholder replaces the player and the text
        // area, and playAudio below still runs.
        if (videoList == null || videoList.isEmpty()) {
            tv_count.setText("0 / 0");
            tv_no_video.setVisibility(View.VISIBLE);
            myJzvdStd.setVisibility(View.GONE);
            rl_txt.setVisibility(View.GONE);
        } else {
            videoPath = ApiManager.createImgURL(videoList.get(0).getVideo_path());
            tv_video_txt.setText("[" + videoList.get(0).getTitle() + "]");
            // The counter is one-based, so index 0 with 3 clips shows "1 / 3".
            tv_count.setText(String.valueOf(index + 1) + " / " + videoList.size());
            playVideo();
            addProgress();
        }
        tv_talk_content.setText(caseInfo.getTalk_content());

        // Narration starts automatically when the case has a voice path; otherwise the button is
        // only set to its off label.
        playAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) _mActivity).registerFragmentTouchListener(this);

        // mAudioPlayer.resume() is used instead of playAudio so the narration continues from where
        // onPause paused it rather than starting over.
        if (pointAudio > 0 && mAudioPlayer != null) {
            mAudioPlayer.resume();
        }

        // onPause released every player, so the clip at videoPath has to be set up again.
        if (currPosition > 0) {
            playVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity) _mActivity).unRegisterFragmentTouchListener(this);
        // The position is read before releaseAllVideos below stops the player.
        currPosition = myJzvdStd.getCurrentPositionWhenPlaying();
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            pointAudio = mAudioPlayer.getCurrentPosition();
        }
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        // Clears the playback positions stored by the Jzvd library for these clips.
        JZUtils.clearSavedProgress(getContext(), null);
        super.onDestroy();
    }

    /**
     * Builds one horizontal bar per clip. Each bar has weight 1, so the bars share ll_bar's width
     * equally; each is 4 px tall, and every bar after the first has a 6 px left gap.
     */
    private void addProgress() {
        if (videoList == null || videoList.isEmpty()) {
            return;
        }
        ll_bar.removeAllViews();
        for (int i = 0; i < videoList.size(); i++) {
            ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.progress_white);
            progressBar.setProgressDrawable(drawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 4);
            layoutParams.weight = 1;
            if (i > 0) {
                layoutParams.leftMargin = 6;
            }
            progressBar.setLayoutParams(layoutParams);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            ll_bar.addView(progressBar);
        }
    }

    /**
     * After a clip switch, the bars before index are filled and the rest are cleared; for example,
     * with index 2 of 4, bars 0 and 1 are full and bars 2 and 3 are empty.
     */
    private void setProgress() {
        for (int i = 0; i < ll_bar.getChildCount(); i++) {
            ProgressBar bar = (ProgressBar) ll_bar.getChildAt(i);
            if (index > i) {
                bar.setProgress(bar.getMax());
            } else if (index <= i) {
                bar.setProgress(0);
            }
        }
    }

    /**
     * The poster is loaded from the same URL with Glide, and playback goes through the URL
     * returned by the application's proxy with an empty title.
     */
    private void playVideo() {
        if (!TextUtils.isEmpty(videoPath)) {
            Glide.with(this).load(videoPath).into(myJzvdStd.posterImageView);
            myJzvdStd.setUp(AppApplication.getInstance().getProxy().getProxyUrl(videoPath), "");
            myJzvdStd.startVideo();
        }
    }

    /**
     * The player is created once and reused. Stopping it before setting the URL ends any current
     * narration, so every call starts the narration from the beginning.
     */
    private void playAudio() {
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer();
            mAudioPlayer.setAudioPlayListener(new AudioPlayer.AudioPlayListener() {
                @Override
                public void onCompletion() {
                    mAudioPlayer.stop();
                    pointAudio = 0;
                    if (tv_audio.isSelected()) {
                        tv_audio.setSelected(false);
                        tv_audio.setText("语音解说");
                    }
                }
            });
        }
        mAudioPlayer.stop();
        if (!TextUtils.isEmpty(caseInfo.getVoice_path())) {
            mAudioPlayer.setVideoUrl(ApiManager.createImgURL(caseInfo.getVoice_path()));
            mAudioPlayer.play();
            tv_audio.setSelected(true);
            tv_audio.setText("关闭语音");
        } else {
            tv_audio.setSelected(false);
            tv_audio.setText("语音解说");
        }
    }

    private void stopAudio() {
        // If narration was never started there is no player, so this returns without touching the
        // button.
        if (mAudioPlayer == null) return;
        mAudioPlayer.stop();
        pointAudio = 0;
        tv_audio.setSelected(false);
        tv_audio.setText("语音解说");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_info:
                showInfoPop();
                break;
            case R.id.tv_product:
                showProductPop();
                break;
            case R.id.tv_audio:
                // Both toggles refuse with a short toast when the case has no content for them.
                if (TextUtils.isEmpty(caseInfo.getVoice_path())) {
                    ToastUtil.showToastSHORT("暂无语音");
                    return;
                }
                if (tv_audio.isSelected()) {
                    tv_audio.setSelected(false);
                    tv_audio.setText("语音解说");
                    stopAudio();
                } else {
                    tv_audio.setSelected(true);
                    tv_audio.setText("关闭语音");
                    playAudio();
                }
                break;
            case R.id.tv_explain:
                if (TextUtils.isEmpty(caseInfo.getTalk_content())) {
                    ToastUtil.showToastSHORT("暂无字幕");
                    return;
                }
                // While the subtitle panel is visible, the case name is hidden and onTouchEvent
                // ignores swipes. Turning the panel on scrolls it back to the top.
                if (tv_explain.isSelected()) {
                    tv_explain.setSelected(false);
                    nsv_txt.setVisibility(View.GONE);
                    iv_txt_bg.setVisibility(View.GONE);
                    tv_case_name.setVisibility(View.VISIBLE);
                    tv_explain.setText("字幕解说");
                } else {
                    tv_explain.setSelected(true);
                    nsv_txt.setVisibility(View.VISIBLE);
                    iv_txt_bg.setVisibility(View.VISIBLE);
                    nsv_txt.scrollTo(0, 0);
                    tv_case_name.setVisibility(View.GONE);
                    tv_explain.setText("关闭字幕");
                }
                break;
        }
    }

    /**
     * Zero-based index of the clip now shown.
     */
    public int getCurrIndex() {
        return index;
    }

    private void showInfoPop() {
        if (caseInfo == null) return;
        // Each popup is built on first tap from the case as it was at that moment and reused
        // afterwards.
        if (caseInfoPop == null) {
            caseInfoPop = new NewCaseInfoPop(getContext(), caseInfo.getCase_id());
        }
        caseInfoPop.show(_mActivity.getWindow().getDecorView());
    }

    private void showProductPop() {
        if (caseInfo == null) return;
        if (caseProductPop == null) {
            caseProductPop = new NewCaseProductPop(getContext(), caseInfo.getProduct_list());
        }
        caseProductPop.show(_mActivity.getWindow().getDecorView());
    }

    /**
     * Coordinates of the last ACTION_DOWN, compared with those of ACTION_UP.
     */
    private float startX;
    private float startY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swipes are ignored with fewer than two clips or while the subtitle panel is visible. The
        // method always returns false, so the event is never consumed.
        if (videoList == null || videoList.size() <= 1 || nsv_txt.getVisibility() != View.GONE) {
            return false;
        }
        if (event.getAction() == event.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
        } else if (event.getAction() == event.ACTION_UP) {
            float endX = event.getX();
            float endY = event.getY();
            // A swipe counts when the vertical movement is under 100 px and the horizontal
            // movement is over 10 px. For example, down at x=300 and up at x=200 with 20 px of
            // vertical drift is leftward and goes to the next clip.
            if (Math.abs(startY - endY) < 100 && Math.abs(startX - endX) > 10) {
                if (startX > endX) {
                    nextVideo();
                } else if (startX < endX) {
                    lastVideo();
                }
            }
        }
        return false;
    }

    private void nextVideo() {
        // Wraps past the end; with 3 clips, index 2 becomes 0.
        index = (index + 1) % videoList.size();
        videoPath = ApiManager.createImgURL(videoList.get(index).getVideo_path());
        tv_count.setText(String.valueOf(index + 1) + " / " + videoList.size());
        tv_video_txt.setText("[" + videoList.get(index).getTitle() + "]");
        setProgress();
        playVideo();
    }

    private void lastVideo() {
        // Adding the size before the modulo keeps the result non-negative; with 3 clips, (0 - 1 +
        // 3) % 3 gives 2.
        index = (index - 1 + videoList.size()) % videoList.size();
        videoPath = ApiManager.createImgURL(videoList.get(index).getVideo_path());
        tv_count.setText(String.valueOf(index + 1) + " / " + videoList.size());
        tv_video_txt.setText("[" + videoList.get(index).getTitle() + "]");
        setProgress();
        playVideo();
    }
}
