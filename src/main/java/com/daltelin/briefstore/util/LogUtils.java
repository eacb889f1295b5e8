/*
 * Thin wrappers over android.util.Log. The one-argument forms use the fixed tag briefstore, and
 * String.valueOf turns a null message into the text "null".
 */
package com.daltelin.briefstore.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "briefstore";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
