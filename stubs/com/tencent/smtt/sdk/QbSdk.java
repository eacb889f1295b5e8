// Stand-in for the Tencent X5/TBS browser SDK (its real SDK downloads a browser core from Tencent servers, which cannot be reached here): pages load in the system WebView; only the members this app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

// No X5 core is ever present: initialisation reports that the system WebView is used.
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static void initTbsSettings(HashMap<String, Object> settings) {
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
    }

    // No download or install ever runs, so the listener is never called.
    public static void setTbsListener(TbsListener listener) {
    }

    public static void reset(Context context) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }
}
