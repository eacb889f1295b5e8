/*
 * Asks the user to confirm a phone call with a centered, 90%-wide dialog from CommonDialogBuilder,
 * using the call string as its title. Cancel only closes it, while ok closes it and passes the
 * same string to SystemUiUtils.startDial.
 */
package com.daltelin.briefstore.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.util.SystemUiUtils;

public class CallDialog {
    private CommonDialogBuilder builder;

    public CallDialog(final Activity activity, final String call) {
        builder = new CommonDialogBuilder();
        builder.createDialog(activity, R.layout.dialog_message2, 0.9f, 0f, Gravity.CENTER);
        builder.setText(R.id.tv_title, call);
        builder.setText(R.id.tv_ok, "呼叫");
        builder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancle();
            }
        });
        builder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancle();
                SystemUiUtils.startDial(activity, call);
            }
        });
    }

    /**
     * createDialog already shows the dialog during construction, so this matters only to reopen it
     * after it was cancelled.
     */
    public void show() {
        if (builder != null) {
            builder.showDialog();
        }
    }
}
