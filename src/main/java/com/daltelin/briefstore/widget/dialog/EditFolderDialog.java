/*
 * Shows a centred dialog for renaming one folder. The caller passes the folder id and the current
 * folder list through setData, then calls show, which opens the dialog and raises the soft
 * keyboard half a second later through the handler. On confirm, an empty entry is replaced by the
 * first free generated name. A name already in the list keeps the dialog open with a hint, and any
 * other name is sent through FolderManager. The subclass's upData runs only when that request
 * reports success, so refreshing the caller's view belongs there.
 */
package com.daltelin.briefstore.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FolderBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.FolderManager;
import com.lzy.okgo.model.Response;

import java.util.List;

public abstract class EditFolderDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context context;
    private TextView tv_hint, btn_cancel, tv_confirm, tv_title;
    private EditText et_name;
    private String folder_id;
    /**
     * Holds the folder names that count as taken; when it is null or empty, every name is free.
     */
    private List<FolderBean> list;
    /*
     * 展示键盘
     * */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Any message, whatever its what value, focuses the name field and asks for the
            // keyboard; show posts the only one, with a 500 ms delay.
            showKeyboard(et_name);
        }
    };

    public EditFolderDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        dialog = new Dialog(context, R.style.dialog_theme);
        dialog.setContentView(view);

        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        et_name = (EditText) view.findViewById(R.id.et_name);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("重命名文件夹");
        tv_hint.setText("");

        btn_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog is 90% of the screen width in pixels; for example, a screen 1080 px wide
        // gives a dialog 972 px wide, and the height is left as it was.
        lp.width = (int) (outMetrics.widthPixels * 0.9f);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Call this before confirm is pressed: folder_id is sent with the rename, and list is what
     * isExist checks against; this code keeps the list by reference.
     */
    public void setData(String folder_id, List<FolderBean> list) {
        this.folder_id = folder_id;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_confirm:
                // Input is trimmed, so input made only of whitespace counts as empty and takes the
                // auto-name branch.
                String folderName = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(folderName)) {
                    editFolder(autoName());
                    dialog.dismiss();
                } else if (isExist(folderName)) {
                    // The dialog stays open so that another name can be entered.
                    tv_hint.setText("名称已被占用，请重新输入");
                } else {
                    editFolder(folderName);
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * Checks for an exact, case-sensitive match against each folder name in list.
     */
    private boolean isExist(String folderName) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (FolderBean bean : list) {
            if (bean.getFolder_name().equals(folderName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Appends 1, 2, 3 and so on to the fixed prefix and returns the first result not in list; with
     * prefix1 and prefix2 taken, it returns prefix3. The bare prefix is returned only if every
     * suffix below Integer.MAX_VALUE is taken.
     */
    private String autoName() {
        String folderName = "未命名文件夹";
        int end = Integer.MAX_VALUE;
        for (int i = 1; i < end; i++) {
            String new_name = folderName + i;
            if (!isExist(new_name)) {
                return new_name;
            }
        }
        return folderName;
    }

    /**
     * The dialog is dismissed right after this call, before any response arrives, and upData runs
     * only on success.
     */
    protected void editFolder(String fav_name) {
        FolderManager.getInstance().editFolder(folder_id, fav_name, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                upData();
            }
        });
    }

    public abstract void upData();

    public void show() {
        // Does nothing if the dialog is already showing, so repeated calls do not queue extra
        // keyboard messages.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
    }
}
