/*
 * Two-button message dialog built on CommonDialogBuilder and shown at once on construction. It
 * passes 0 for width and height, so the layout and theme decide its size. Each button first closes
 * the dialog and then reports onCancel or onOk to the one CancelListener, if set. The text setters
 * ignore null or empty strings so the layout's defaults stay, and they can run while the dialog is
 * already visible.
 */
package com.daltelin.briefstore.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.daltelin.briefstore.R;

public class DialogMessage {
    private CommonDialogBuilder builder;
    private CancelListener listener;

    public DialogMessage(Activity activity) {
        builder = new CommonDialogBuilder();
        builder.createDialog(activity, R.layout.dialog_message, 0, 0, Gravity.CENTER);
        builder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancle();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        builder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancle();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            builder.setText(R.id.tv_text, content);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            builder.setText(R.id.tv_title, title);
        }
    }

    public void setCancelContent(String text) {
        if (!TextUtils.isEmpty(text)) {
            builder.setText(R.id.tv_cancel, text);
        }
    }

    public void setOkContent(String text) {
        if (!TextUtils.isEmpty(text)) {
            builder.setText(R.id.tv_ok, text);
        }
    }

    /**
     * The color setters expect tv_ok and tv_cancel to be TextViews in dialog_message.
     */
    public void setOkColor(int color) {
        TextView tv_ok = builder.getView(R.id.tv_ok);
        tv_ok.setTextColor(color);
    }

    public void setCancelColor(int color) {
        TextView tv_cancel = builder.getView(R.id.tv_cancel);
        tv_cancel.setTextColor(color);
    }

    /**
     * Reopens the dialog after either button has closed it.
     */
    public void show() {
        if (builder != null) {
            builder.showDialog();
        }
    }

    public interface CancelListener {
        void onCancel();

        void onOk();
    }

    /**
     * The listener is read at click time, so it may be set after construction; a later call
     * replaces the earlier one.
     */
    public void setCancelListener(CancelListener listener) {
        this.listener = listener;
    }
}
