/*
 * Two-step flow. Construction opens a full-screen notice dialog, and its ok button closes it and
 * builds a full-width email dialog the first time. Send checks the address loosely, passes it to
 * the subclass's sendEmail and closes the dialog. tv_notice reopens the same notice dialog. Both
 * builders are kept, so later opens reuse the dialogs that already exist.
 */
package com.daltelin.briefstore.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltelin.briefstore.R;

public abstract class DownCadDialog implements View.OnClickListener {
    private Activity activity;
    private CommonDialogBuilder cadBuilder;
    private CommonDialogBuilder noticeBuilder;

    private ImageView btn_cancel;
    private EditText edt_email;
    private TextView btn_send;
    private TextView tv_notice;


    public DownCadDialog(Activity activity) {
        this.activity = activity;
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        if (noticeBuilder == null) {
            noticeBuilder = new CommonDialogBuilder();
            noticeBuilder.createFullDialog(activity, R.layout.dialog_down_notice);
            noticeBuilder.setOnClick(R.id.btn_close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noticeBuilder.cancle();
                }
            });
            noticeBuilder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noticeBuilder.cancle();
                    // Once the email dialog exists, ok only closes the notice; the email dialog is
                    // not rebuilt or re-shown here.
                    if (cadBuilder!=null){
                       return;
                    }
                    showDownCAD();
                }
            });
        } else {
            noticeBuilder.showDialog();
        }
    }

    private void showDownCAD() {
        cadBuilder = new CommonDialogBuilder();
        // A width fraction of 1 spans the full screen width, and a height of 0 keeps the layout
        // height.
        cadBuilder.createDialog(activity, R.layout.dialog_down_cad, 1, 0, Gravity.CENTER);
        btn_cancel = cadBuilder.getView(R.id.btn_cancel);
        edt_email = cadBuilder.getView(R.id.edt_email);
        btn_send = cadBuilder.getView(R.id.btn_send);
        tv_notice = cadBuilder.getView(R.id.tv_notice);
        btn_cancel.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        tv_notice.setOnClickListener(this);
    }

    /**
     * Valid only after the notice's ok has created cadBuilder; until then cadBuilder is null.
     */
    public void showDialog() {
        cadBuilder.showDialog();
    }

    public void cancelDialog() {
        cadBuilder.cancle();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                cadBuilder.cancle();
                break;
            case R.id.btn_send:
                String email = edt_email.getText().toString();
                // Only non-empty text containing "@" passes. For example, "a@b" is sent, while
                // "abc" shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(email) || !email.contains("@")) {
                    Toast.makeText(activity, "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendEmail(email);
                cadBuilder.cancle();
                break;
            case R.id.tv_notice:
                // noticeBuilder already exists here, so this re-shows the existing notice instead
                // of building another.
                showNoticeDialog();
                break;
        }
    }

    public abstract void sendEmail(String email);
}
