/*
 * Extends JzvdStd to hide the bottom control container and to forward two player callbacks,
 * playback progress and automatic completion, to optional listeners. Each override lets JzvdStd do
 * its own handling first, then calls the listener if one is set.
 */
package com.daltelin.briefstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

/**
 * Full-screen feed player without the bottom control bar: the page draws its own progress from
 * OnProgressListener and decides what plays next in OnCompleteListener.
 */
public class JzvdStdTikTok extends JzvdStd {
    private OnCompleteListener onCompleteListener;
    private OnProgressListener onProgressListener;

    public JzvdStdTikTok(Context context) {
        this(context, null);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hides the stock control bar, leaving progress display to the page.
        bottomContainer.setVisibility(View.GONE);
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    protected void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (onProgressListener != null) {
            // Passes JzvdStd's percent, position and duration through unchanged.
            onProgressListener.onProgress(progress, position, duration);
        }
    }

    @Override
    protected void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (onCompleteListener != null) {
            // Runs after JzvdStd's own completion handling, so the page picks the next video from
            // a finished player state.
            onCompleteListener.OnComplete();
        }
    }

    public interface OnCompleteListener {
        void OnComplete();
    }

    public interface OnProgressListener {
        void onProgress(int percent, long currentPosition, long duration);
    }
}
