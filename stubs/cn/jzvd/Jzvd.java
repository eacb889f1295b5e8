// Stand-in for JiaoZiVideoPlayer (cn.jzvd, the served 7.0.5 lacks posterImageView and needs the support library): only the members this app calls, written from its call sites.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

/**
 * A video player view: a VideoView with a bottom bar (position, seek bar, duration, full-screen button). Only one
 * player plays at a time. Positions are saved per URL on release and resumed on the next start. Subclasses hook
 * into playback through the protected onState..() and onProgress(..) methods.
 */
public abstract class Jzvd extends FrameLayout {
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PLAYING = 2;
    protected static final int STATE_PAUSE = 3;
    protected static final int STATE_AUTO_COMPLETE = 4;
    protected static final int STATE_ERROR = 5;
    static Jzvd CURRENT_JZVD;

    public ViewGroup bottomContainer;
    protected RelativeLayout container;
    protected VideoView videoView;
    protected TextView titleTextView;
    protected int state = STATE_IDLE;
    protected String url;
    private TextView currentTimeTextView;
    private TextView totalTimeTextView;
    private SeekBar progressBar;
    private boolean fullscreen;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalLayoutParams;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING) {
                long position = videoView.getCurrentPosition();
                long duration = videoView.getDuration();
                int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
                progressBar.setProgress(percent);
                currentTimeTextView.setText(time(position));
                totalTimeTextView.setText(time(duration));
                onProgress(percent, position, duration);
                handler.postDelayed(this, 300);
            }
        }
    };

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        container = new RelativeLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Plays through a VideoView built here in code. The library instead inflates its views
        // from a layout and draws the video on its own TextureView through a swappable media
        // interface.
        videoView = new VideoView(context);
        RelativeLayout.LayoutParams videoLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(videoView, videoLp);
        videoView.setOnPreparedListener(mp -> {
            if (state == STATE_PREPARING) {
                state = STATE_PLAYING;
                onStatePlaying();
                handler.post(progressTicker);
            }
        });
        videoView.setOnCompletionListener(mp -> {
            state = STATE_AUTO_COMPLETE;
            handler.removeCallbacks(progressTicker);
            JZUtils.saveProgress(getContext(), url, 0);
            progressBar.setProgress(100);
            onStateAutoComplete();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            state = STATE_ERROR;
            handler.removeCallbacks(progressTicker);
            onStateError();
            return true;
        });

        float density = context.getResources().getDisplayMetrics().density;
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), 0);
        container.addView(titleTextView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        currentTimeTextView = barText(context, "00:00");
        totalTimeTextView = barText(context, "00:00");
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && (state == STATE_PLAYING || state == STATE_PAUSE)) {
                    // Seeks on every user move of the thumb. The library only updates the time
                    // text while dragging and seeks once, in onStopTrackingTouch.
                    videoView.seekTo((int) ((long) videoView.getDuration() * progress / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        TextView fullscreenButton = barText(context, "⛶");
        fullscreenButton.setOnClickListener(v -> {
            if (fullscreen) {
                exitFullscreen();
            } else {
                gotoFullscreen();
            }
        });
        bottom.addView(currentTimeTextView);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(totalTimeTextView);
        bottom.addView(fullscreenButton);
        RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density));
        bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(bottom, bottomLp);
        bottomContainer = bottom;
    }

    private static TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    private static String time(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void setUp(String url, String title) {
        if (this == CURRENT_JZVD && !url.equals(this.url)) {
            release();
        }
        this.url = url;
        titleTextView.setText(title);
    }

    /** Stops whatever other player is playing and plays this one from its saved position. */
    public void startVideo() {
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            CURRENT_JZVD.release();
        }
        CURRENT_JZVD = this;
        handler.removeCallbacks(progressTicker);
        state = STATE_PREPARING;
        onStatePreparing();
        videoView.setVideoURI(Uri.parse(url));
        videoView.seekTo((int) JZUtils.getSavedProgress(getContext(), url));
        videoView.start();
    }

    /** Pauses a playing video, resumes a paused one. */
    protected void togglePause() {
        if (state == STATE_PLAYING) {
            videoView.pause();
            state = STATE_PAUSE;
            handler.removeCallbacks(progressTicker);
            onStatePause();
        } else if (state == STATE_PAUSE) {
            videoView.start();
            state = STATE_PLAYING;
            onStatePlaying();
            handler.post(progressTicker);
        }
    }

    public long getCurrentPositionWhenPlaying() {
        return state == STATE_PLAYING || state == STATE_PAUSE ? videoView.getCurrentPosition() : 0;
    }

    /** Saves the position, stops playback and shows the player as not started. */
    protected void release() {
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            JZUtils.saveProgress(getContext(), url, videoView.getCurrentPosition());
        }
        handler.removeCallbacks(progressTicker);
        videoView.stopPlayback();
        if (fullscreen) {
            exitFullscreen();
        }
        state = STATE_IDLE;
        onStateNormal();
        if (CURRENT_JZVD == this) {
            CURRENT_JZVD = null;
        }
    }

    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.release();
        }
    }

    /** Leaves full screen if a player is in it; true when it did (the back press is used up). */
    public static boolean backPress() {
        if (CURRENT_JZVD != null && CURRENT_JZVD.fullscreen) {
            CURRENT_JZVD.exitFullscreen();
            return true;
        }
        return false;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Moves the player onto the window's decor view, over everything, in FULLSCREEN_ORIENTATION. */
    protected void gotoFullscreen() {
        Activity activity = activityOf(getContext());
        if (activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        int position = videoView.getCurrentPosition();
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalLayoutParams = getLayoutParams();
        normalParent.removeView(this);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only the orientation is changed here. The library's full screen also hides the status
        // bar and the system navigation, and shows them again on exit.
        activity.setRequestedOrientation(FULLSCREEN_ORIENTATION);
        fullscreen = true;
        resumeAfterMove(position);
    }

    protected void exitFullscreen() {
        Activity activity = activityOf(getContext());
        int position = videoView.getCurrentPosition();
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalLayoutParams);
        if (activity != null) {
            activity.setRequestedOrientation(NORMAL_ORIENTATION);
        }
        fullscreen = false;
        resumeAfterMove(position);
    }

    /** A VideoView lets go of its player when its surface goes away, so playback is picked up again after a move. */
    private void resumeAfterMove(int position) {
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            videoView.seekTo(position);
            if (state == STATE_PLAYING) {
                videoView.start();
            }
        }
    }

    protected void onStateNormal() {
    }

    protected void onStatePreparing() {
    }

    protected void onStatePlaying() {
    }

    protected void onStatePause() {
    }

    protected void onStateError() {
    }

    protected void onStateAutoComplete() {
    }

    protected void onProgress(int progress, long position, long duration) {
    }
}
