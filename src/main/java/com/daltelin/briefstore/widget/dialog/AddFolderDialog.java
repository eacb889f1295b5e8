/*
 * Shows a centered dialog, 90% of the screen width, where the user names a new folder, then sends
 * that name or a generated one to FolderManager.addFolder. Callers must call setData first,
 * because the type, folder_id and folder list used by the request and by the duplicate check come
 * only from there. A name already in the list keeps the dialog open with a hint and sends nothing.
 * show() opens the dialog and, half a second later through a Handler message, focuses the name
 * field and raises the soft keyboard. A successful response calls the subclass's upData.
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

public abstract class AddFolderDialog implements View.OnClickListener {
    private Dialog dialog;
    private TextView tv_hint;
    private TextView btn_cancel;
    private EditText et_name;
    private TextView tv_confirm;
    private Context context;
    private String type;
    private String folder_id;
    private List<FolderBean> list;

    public AddFolderDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_edit, null);
        dialog = new Dialog(context, R.style.dialog_theme);
        dialog.setContentView(contentView);
        tv_hint = contentView.findViewById(R.id.tv_hint);
        btn_cancel = contentView.findViewById(R.id.btn_cancel);
        et_name = contentView.findViewById(R.id.et_name);
        tv_confirm = contentView.findViewById(R.id.tv_confirm);
        tv_hint.setText("");
        btn_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(d);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Width is a fraction of the screen, for example 1080 px wide gives 972 px, while the
        // height stays as the layout measures it.
        wlp.width = (int) (d.widthPixels * 0.9f);
        window.setAttributes(wlp);
    }

    public void setData(String type, String folder_id, List<FolderBean> list) {
        this.type = type;
        this.folder_id = folder_id;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_confirm:
                String name = et_name.getText().toString().trim();
                // Blank or whitespace-only input gets a generated name, which autoName already
                // picks from names not in the list, so no duplicate check is needed here.
                if (TextUtils.isEmpty(name)) {
                    addFolder(autoName());
                    dialog.dismiss();
                } else {
                    if (isExist(name)) {
                        tv_hint.setText("名称已被占用，请重新输入");
                    } else {
                        addFolder(name);
                        dialog.dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Exact, case-sensitive match against each folder's name; a null or empty list means no
     * conflict.
     */
    private boolean isExist(String name) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (FolderBean bean : list) {
            if (bean.getFolder_name().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends 1, 2, 3 and so on to the base name and returns the first one not in the list. For
     * example, if the list holds base+"1" and base+"2", the result is base+"3".
     */
    private String autoName() {
        String str = "未命名文件夹";
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            if (!isExist(str + i)) {
                return str + i;
            }
        }
        return str;
    }

    /**
     * Called only from the add request's onSuccess, so the caller refreshes only after the server
     * accepts the folder.
     */
    public abstract void upData();

    private void addFolder(String name) {
        FolderManager.getInstance().addFolder(type, name, folder_id, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                upData();
            }
        });
    }

    /**
     * Any message focuses et_name and asks for the keyboard; the Handler runs on the looper of the
     * thread that built the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            showKeyboard(et_name);
        }
    };

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            // The delay lets the dialog window appear before the keyboard is requested, and it is
            // scheduled only when the dialog was not already showing.
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    public void showKeyboard(final View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an InputMethodManager nothing is focused or shown.
        if (imm != null) {
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }
}
