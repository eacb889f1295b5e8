// Stand-in for the Tencent X5/TBS browser SDK (its real SDK downloads a browser core from Tencent servers, which cannot be reached here): pages load in the system WebView; only the members this app calls.
package com.tencent.smtt.sdk;

import android.content.Context;

// There is no core server to download from, so no download ever starts.
public class TbsDownloader {

    public static boolean isDownloading() {
        return false;
    }

    public static void startDownload(Context context, boolean fromUser) {
    }
}
