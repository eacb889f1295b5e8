/*
 * Registers one global-layout listener on the activity's decor view. On each layout pass it
 * compares the visible window height with the last height it accepted, then reports the keyboard
 * showing or hiding through the callback.
 */
package com.daltelin.briefstore.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible height: a drop of more than 200 px means the soft keyboard came
 * up, a rise of as much means it went away. Heights are the change in pixels.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    /**
     * 0 means no sample yet; the first layout pass only records the height and reports nothing.
     */
    private int visibleHeight;
    private final OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                // For example, a visible height of 1920 followed by 1100 is a drop of 820, so
                // keyBoardShow(820) fires and 1100 becomes the baseline. Changes of 200 or less
                // leave the baseline as it is, so two drops of 150 add up and fire at 300.
                if (visibleHeight - height > 200) {
                    SoftKeyBoardListener.this.listener.keyBoardShow(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > 200) {
                    SoftKeyBoardListener.this.listener.keyBoardHide(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The view's observer holds the new instance, so no reference needs to be kept here.
        new SoftKeyBoardListener(activity, listener);
    }
}
