package com.daltelin.briefstore.util;

import android.app.Activity;

import com.daltelin.briefstore.widget.LoadingDialog;

public class DialogUtil {

    /** Creates the loading dialog with msg and shows it (unless the activity is finishing). */
    public static LoadingDialog showLoading(Activity activity, String msg) {
        LoadingDialog dialog = new LoadingDialog(activity, msg);
        if (!activity.isFinishing()) dialog.show();
        return dialog;
    }
}
