package com.daltelin.briefstore.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.daltelin.briefstore.R;

/** A small spinner with a message, shown while a request runs. Back closes it; a tap outside does not. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(0f);
        }
        ((TextView) findViewById(R.id.tv_loading_msg)).setText(msg);
        setCanceledOnTouchOutside(false);
    }
}
