package com.daltelin.briefstore.util;

import android.app.Activity;
import android.content.Context;

public class ConvertUtils {

    public static int dp2px(float dpValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int convertDIP2PX(Activity activity, int dip) {
        return dp2px(dip, activity);
    }

    /**
     * Elapsed time with units, leaving out units that are zero, down to seconds:
     * 3723000 gives "1小时2分钟3秒", 65000 gives "1分钟5秒", under a second gives "0秒".
     */
    public static String millis2FitTimeSpan(long millis) {
        long seconds = Math.abs(millis) / 1000;
        long[] units = {86400, 3600, 60, 1};
        String[] names = {"天", "小时", "分钟", "秒"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < units.length; i++) {
            long count = seconds / units[i];
            seconds -= count * units[i];
            if (count > 0) sb.append(count).append(names[i]);
        }
        return sb.length() == 0 ? "0秒" : sb.toString();
    }
}
