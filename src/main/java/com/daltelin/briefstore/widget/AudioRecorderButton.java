/*
 * Records a voice clip while the button is held, drives a small state machine from touch events,
 * and reports through four optional listeners. ACTION_DOWN starts a MediaRecorder that writes a
 * new AMR file under Constants.SDCARD_AUDIO. Moves switch between recording and want-to-cancel. Up
 * or cancel stops the recorder, then either deletes the file and reports a cancel type, or hands
 * the duration and path to the finish listener. While recording, levelTask polls the amplitude
 * every 100 ms on the view's message queue. The recorder, file path and start time are shared by
 * the start, finish and detach paths.
 */
package com.daltelin.briefstore.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.daltelin.briefstore.app.Constants;

import java.io.File;
import java.util.UUID;

/**
 * Hold-to-talk button. Pressing starts recording an AMR file, sliding the finger up out of the
 * button arms cancelling, and lifting sends or cancels. States: 1 normal, 2 recording, 3 release
 * to cancel. Cancel types: 1 recording shorter than a second, 2 cancelled by the user.
 */
public class AudioRecorderButton extends AppCompatImageView {
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    private static final long MIN_DURATION = 1000;
    private static final long LEVEL_INTERVAL = 100;

    /**
     * Slack of 50dp, converted to pixels, allowed above and below the button before a move counts
     * as leaving it.
     */
    private final int cancelDistance;
    private int state = STATE_NORMAL;
    private MediaRecorder mediaRecorder;
    private String filePath;
    private long startTime;

    private AudioCancelRecorder audioCancelRecorder;
    private AudioChangeStateListener audioChangeStateListener;
    private AudioFinishRecorderListener audioFinishRecorderListener;
    private AudioUpdateVoiceLevel audioUpdateVoiceLevel;

    /**
     * Reposts itself every LEVEL_INTERVAL. finishRecording and onDetachedFromWindow remove it, and
     * the null check ends the loop once the recorder is gone.
     */
    private final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder == null) {
                return;
            }
            if (audioUpdateVoiceLevel != null) {
                // Amplitude 0..32767 mapped to levels 1..12.
                int level = 1 + mediaRecorder.getMaxAmplitude() * 11 / 32767;
                // E.g. amplitude 16000 gives 1 + 176000 / 32767 = 1 + 5 = 6; min keeps the level
                // at most 12.
                audioUpdateVoiceLevel.onUpdateVoiceLevel(Math.min(12, level), state);
            }
            postDelayed(this, LEVEL_INTERVAL);
        }
    };

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        cancelDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    }

    public void setAudioCancelRecorder(AudioCancelRecorder listener) {
        audioCancelRecorder = listener;
    }

    public void setAudioChangeStateListener(AudioChangeStateListener listener) {
        audioChangeStateListener = listener;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        audioFinishRecorderListener = listener;
    }

    public void setAudioUpdateVoiceLevel(AudioUpdateVoiceLevel listener) {
        audioUpdateVoiceLevel = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The state changes only if the recorder really started. A failed start leaves the
                // button in the normal state, so the moves and up that follow are ignored.
                if (startRecording()) {
                    changeState(STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_NORMAL) {
                    // Vertical leeway is cancelDistance on each side and horizontal leeway is
                    // none. With a 100px-high button and a cancelDistance of 150px, y from -150 to
                    // 250 still counts as inside.
                    boolean outside = event.getY() < -cancelDistance || event.getY() > getHeight() + cancelDistance
                            || event.getX() < 0 || event.getX() > getWidth();
                    changeState(outside ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state != STATE_NORMAL) {
                    // ACTION_CANCEL, e.g. when a parent takes the gesture, is handled the same way
                    // as the user cancelling.
                    finishRecording(event.getAction() == MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        // Consumes every event so that, after ACTION_DOWN, the button keeps getting the rest of
        // the gesture.
        return true;
    }

    private boolean startRecording() {
        File dir = new File(Constants.SDCARD_AUDIO);
        dir.mkdirs();
        // A random UUID name keeps clips from overwriting each other.
        filePath = new File(dir, UUID.randomUUID().toString() + ".amr").getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        // Calls go in the order MediaRecorder requires: source, format, encoder, file, prepare,
        // start. Any failure releases the recorder and returns false, so no state change follows.
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            return false;
        }
        // Uses the uptime clock, so the measured duration does not depend on wall-clock changes.
        startTime = SystemClock.uptimeMillis();
        post(levelTask);
        return true;
    }

    private void finishRecording(boolean cancelled) {
        removeCallbacks(levelTask);
        // Time since ACTION_DOWN. E.g. 850 ms is under MIN_DURATION and gives a type-1 cancel.
        long duration = SystemClock.uptimeMillis() - startTime;
        boolean saved = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet.
            saved = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        // The state is captured before the reset so a release while in want-to-cancel is still
        // recognised. The state listener hears STATE_NORMAL before the cancel or finish callback.
        int endState = state;
        changeState(STATE_NORMAL);
        // A user cancel takes precedence over a too-short clip, so a 0.5 s clip dragged out of the
        // button reports type 2.
        if (cancelled || endState == STATE_WANT_TO_CANCEL) {
            new File(filePath).delete();
            if (audioCancelRecorder != null) {
                audioCancelRecorder.onCancelRecorder(2);
            }
        } else if (!saved || duration < MIN_DURATION) {
            new File(filePath).delete();
            if (audioCancelRecorder != null) {
                audioCancelRecorder.onCancelRecorder(1);
            }
        } else if (audioFinishRecorderListener != null) {
            // Duration in seconds as a float, e.g. 2345 ms gives 2.345.
            audioFinishRecorderListener.onFinish(duration / 1000f, filePath);
        }
    }

    private void changeState(int newState) {
        // Only real transitions reach the listener, so repeated moves inside the same zone do not
        // repeat the callback.
        if (state == newState) {
            return;
        }
        state = newState;
        if (audioChangeStateListener != null) {
            audioChangeStateListener.onChangeState(newState);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(levelTask);
        // Detaching mid-recording releases the recorder and resets the state directly, without
        // changeState, so no listener is called.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
            state = STATE_NORMAL;
        }
        super.onDetachedFromWindow();
    }

    public interface AudioCancelRecorder {
        void onCancelRecorder(int type);
    }

    public interface AudioChangeStateListener {
        void onChangeState(int state);
    }

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    public interface AudioUpdateVoiceLevel {
        /**
         * Receives the level computed in levelTask together with the current state.
         */
        void onUpdateVoiceLevel(int db, int state);
    }
}
