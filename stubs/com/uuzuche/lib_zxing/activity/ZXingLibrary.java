// Stand-in for zxing-library (com.uuzuche.lib_zxing, not served by Maven Central): only the members this app calls, written from its call sites.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    static DisplayMetrics displayMetrics;

    /** Keeps the screen metrics; CaptureFragment sizes its scan frame from them. */
    public static void initDisplayOpinion(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }
}
