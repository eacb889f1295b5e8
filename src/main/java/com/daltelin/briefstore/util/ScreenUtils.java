/*
 * Reads screen metrics from a Context's resources: the width and height in pixels, the two joined
 * as a header string, and the system status bar height.
 */
package com.daltelin.briefstore.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Screen size in pixels as "height*width", sent as a request header. */
    public static String getScreenHw(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The platform's own status_bar_height dimension is looked up by name, and an id of 0
        // means it was not found, so 0 is returned instead.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
