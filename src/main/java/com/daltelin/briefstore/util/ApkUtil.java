package com.daltelin.briefstore.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * des:应用检测工具
 */
public class ApkUtil {
    /**
     * 检查是否安装
     *
     * @param context
     * @param packagename
     * @return
     */
    public static boolean isAppInstalled(Context context,String packagename) {
        PackageManager packageManager = context.getPackageManager();

        //    getLaunchIntentForPackage 返回 null 的话 说明没安装
        Intent intent = packageManager.getLaunchIntentForPackage(packagename);
       // An app with no launcher activity also returns null here, so it counts as not installed.
       if(intent == null){
           //说明没安装
           return false;
       }else{
           //说明安装了
           return true;
       }
    }

    /**打开程序*/
    public static void openApp(Context context,String packagename) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packagename);
        // Does nothing when the package has no launch intent.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
