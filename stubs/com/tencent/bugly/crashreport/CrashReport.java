// Stand-in for Tencent Bugly crash reporting, whose server cannot be reached here: nothing is reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
