package com.daltelin.briefstore.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

public class ViewUtils {

    /** Inflates a layout that is not attached to any window. */
    public static View getViewByRes(Activity activity, int layoutRes) {
        return LayoutInflater.from(activity).inflate(layoutRes, null);
    }

    /** Measures and lays out a detached view at screen width and its own height, ready to draw. */
    public static void measureSize(Activity activity, View view) {
        int width = ScreenUtils.getScreenWidth(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
