package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the app's popups. Subclasses set their content view in the constructor. A popup covers
 * the whole window unless isFullScreen() says otherwise (then it wraps its content), closes on a
 * tap outside, and dims what is behind it unless isTransparency() is true.
 */
public class BasePop extends PopupWindow {
    protected Context mContext;

    public BasePop(Context context) {
        super(context);
        mContext = context;
        if (isFullScreen()) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * true: the window behind stays undimmed.
     */
    protected boolean isTransparency() {
        return false;
    }

    /**
     * true: the popup is sized to the whole window; false: it wraps its content.
     */
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * Shows the popup at the bottom of the anchor's window.
     */
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        dimBehind();
    }

    /**
     * Shows the popup in the middle of the anchor's window.
     */
    public void showCenter(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        dimBehind();
    }

    private void dimBehind() {
        if (isTransparency() || !isShowing()) {
            return;
        }
        // The popup's own window carries the dim, so it ends with the popup however it is closed.
        View root = getContentView().getRootView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        WindowManager windowManager = (WindowManager) root.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.updateViewLayout(root, params);
    }
}
