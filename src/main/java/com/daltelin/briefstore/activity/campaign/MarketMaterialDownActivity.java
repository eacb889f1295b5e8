/*
 * Shows one material's title and download link, with two actions. Copy puts the link on the
 * clipboard. Send opens a dialog that asks for an e-mail address, checks it, and asks
 * MarketManager to mail the material by its id. The dialog is built on the first send tap and
 * reused after that. Each time it is shown, a delayed message to the handler focuses the keyboard
 * on the e-mail field.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.MarketSupplies;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

public class MarketMaterialDownActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_link;
    private TextView tv_send;
    private TextView tv_copy;

    /**
     * Set once in initData from the Intent. The send request reads its id later.
     */
    private MarketSupplies marketSupplies;

    public static void newInstance(Context context, MarketSupplies marketSupplies) {
        Intent intent = new Intent(context, MarketMaterialDownActivity.class);
        intent.putExtra("marketSupplies", marketSupplies);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_material_down;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_link = findViewById(R.id.tv_link);
        tv_send = findViewById(R.id.tv_send);
        tv_copy = findViewById(R.id.tv_copy);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new BaseActivity.OnBackClickListener());
        tv_copy.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Cast from the serializable extra that newInstance stored under "marketSupplies". The
        // title and link come straight from it.
        marketSupplies = (MarketSupplies) getIntent().getSerializableExtra("marketSupplies");
        tv_title.setText(marketSupplies.getTitle());
        tv_link.setText(marketSupplies.getDownload_link());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
                // Copies the link text exactly as shown in tv_link, then confirms with a toast.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(tv_link.getText().toString());
                showToast("链接已复制");
                break;
            case R.id.tv_send:
                showSendDialog();
                break;
        }
    }

    private CommonDialogBuilder sendDialog;

    /**
     * The first call builds the dialog at 0.98 width, centred, and wires both buttons. Later calls
     * only show the existing dialog again.
     */
    private void showSendDialog() {
        if (sendDialog == null) {
            sendDialog = new CommonDialogBuilder();
            sendDialog.createDialog(this, R.layout.dialog_download_file2, 0.98f, 0, Gravity.CENTER);

            sendDialog.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendDialog.cancle();
                }
            });

            sendDialog.setOnClick(R.id.btn_send, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText edt_email = (EditText) sendDialog.getView(R.id.edt_email);
                    String email = edt_email.getText().toString().trim();
                    if (TextUtils.isEmpty(email)) {
                        showToast("请填写邮箱地址");
                        return;
                    }
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        showToast("请填写正确邮箱地址");
                        return;
                    }
                    // The input dialog closes before the request, and its result is shown only as
                    // a toast.
                    sendDialog.cancle();
                    MarketManager.getInstance().sendEventSupplies(marketSupplies.getId(), email, new DialogCallback<BaseResponse>(getmActivity()) {
                        @Override
                        public void onSuccess(Response response) {
                            showToast("下载成功\n链接已发至您提供的邮箱！");
                        }
                    });
                }
            });

        } else {
            sendDialog.showDialog();
        }
        // open the keyboard for the e-mail field once the dialog is shown
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Each message looks up edt_email in sendDialog and opens the keyboard on it. Messages are
     * only queued at the end of showSendDialog, after sendDialog has been assigned, so it is not
     * null here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            EditText edt_email = (EditText) sendDialog.getView(R.id.edt_email);
            showKeyboard(edt_email);
        }
    };

}
