// Stand-in for the Tencent X5/TBS browser SDK (its real SDK downloads a browser core from Tencent servers, which cannot be reached here): pages load in the system WebView; only the members this app calls.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
