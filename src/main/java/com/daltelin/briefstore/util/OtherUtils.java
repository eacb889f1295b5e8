package com.daltelin.briefstore.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

public class OtherUtils {

    public static void copyText(Context context, String text) {
        copyText(context, text, "复制成功");
    }

    /** Puts text on the clipboard and shows tip; an empty tip shows nothing. */
    public static void copyText(Context context, String text, String tip) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        if (!TextUtils.isEmpty(tip)) ToastUtil.showToastSHORT(tip);
    }

    /**
     * True when GPS or network location is on. Otherwise asks the user to turn it on (a dialog
     * that opens the location settings) and returns false.
     */
    public static boolean initGPS(final Activity activity) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            return true;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("请打开定位服务")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .show();
        return false;
    }
}
