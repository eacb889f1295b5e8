/*
 * Binds or changes one of three social account names, chosen by the "type" extra, and reports
 * success to the caller. Without an existing account it opens straight into an input row with the
 * keyboard. With one, it shows the current name and a change button that switches to the input row
 * prefilled with that name. A text watcher keeps the confirm button enabled only for non-blank
 * input. Confirm sends the trimmed text to the MineManager setter for the type, and a successful
 * save returns RESULT_OK and closes the screen.
 */
package com.daltelin.briefstore.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.lzy.okgo.model.Response;

public class AddWinxinActivity extends BaseActivity implements View.OnClickListener {

    /**
     * iv_delete clears the input and is shown only while the field holds any text.
     */
    private ImageView iv_back, iv_delete;
    private TextView tv_confirm, tv_account, tv_change, tv_txt, tv_title;
    /**
     * ll_edit holds the input row and ll_account the read-only display of the current name;
     * initData and the change click decide which is visible.
     */
    private LinearLayout ll_edit, ll_account;
    private EditText et_account;
    /**
     * Current bound name from the intent. It decides the starting mode and prefills the field when
     * changing.
     */
    private String account;
    private int type = 1;   //  1微信  2抖音   3小红书

    /**
     * The caller gets the outcome in onActivityResult under requestCode; type selects which
     * account is edited.
     */
    public static void newInstance(Activity context, String account, int type, int requestCode) {
        Intent intent = new Intent(context, AddWinxinActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_winxin;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        et_account = (EditText) findViewById(R.id.et_account);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_txt = (TextView) findViewById(R.id.tv_txt);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Starts disabled so an empty field cannot be submitted before the watcher has run.
        tv_confirm.setEnabled(false);
    }

    /**
     * 注册事件
     */
    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_confirm.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The enabled check trims but the delete check does not. Input of only spaces
                // therefore shows the delete icon while confirm stays disabled.
                tv_confirm.setEnabled(!TextUtils.isEmpty(editable.toString().trim()));
                if (TextUtils.isEmpty(editable.toString())) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        account = getIntent().getStringExtra("account");
        // A missing "type" extra falls back to 1.
        type = getIntent().getIntExtra("type", 1);
        // A null or empty account means nothing is bound yet, so the screen opens in input mode.
        if (TextUtils.isEmpty(account)) {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_edit.setVisibility(View.VISIBLE);
            ll_account.setVisibility(View.GONE);
            // Opens the keyboard on the input after the delay given.
            showKeyboardDelay(et_account, 1000);
        } else {
            tv_confirm.setVisibility(View.GONE);
            ll_edit.setVisibility(View.GONE);
            ll_account.setVisibility(View.VISIBLE);
            tv_account.setText(account);
        }

        // A type other than 1 to 3 leaves the layout's own texts, and confirm then matches no
        // branch in onClick.
        if (type == 1) {
            et_account.setHint("请输入微信号");
            tv_txt.setText("您的微信号");
            tv_title.setText("绑定微信号");
        } else if (type == 2) {
            tv_txt.setText("您的抖音号");
            et_account.setHint("请输入抖音号");
            tv_title.setText("绑定抖音号");
        } else if (type == 3) {
            tv_txt.setText("您的小红书号");
            et_account.setHint("请输入小红书号");
            tv_title.setText("绑定小红书号");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_delete) {
            // Clearing the text fires the watcher, which hides this icon and disables confirm.
            et_account.setText("");
        } else if (id == R.id.tv_change) {
            ll_account.setVisibility(View.GONE);
            ll_edit.setVisibility(View.VISIBLE);
            tv_confirm.setVisibility(View.VISIBLE);
            // setText triggers the watcher, so confirm is enabled as soon as a non-blank account
            // is prefilled.
            et_account.setText(account);
            showKeyboardDelay(et_account, 1000);
        } else if (id == R.id.tv_confirm) {
            // The same type that chose the texts in initData also chooses which setter is called.
            if (type == 1) {
                setUserWeixin();
            } else if (type == 2) {
                setUserDouyin();
            } else if (type == 3) {
                setUserXiaohongshu();
            }
        }
    }

    private void setUserWeixin() {
        // Sends the trimmed text, matching the trimmed check that enabled confirm.
        MineManager.getInstance().setUserWeixin(et_account.getText().toString().trim(), new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                // DialogCallback's own success handling runs first, then the toast, result and
                // close.
                super.onSuccess(response);
                showToast("修改成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void setUserDouyin() {
        // Same flow as setUserWeixin, through MineManager's setUserDouyin.
        MineManager.getInstance().setUserDouyin(et_account.getText().toString().trim(), new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
                showToast("修改成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void setUserXiaohongshu() {
        // Same flow as setUserWeixin, through MineManager's setUserXiaohongshu.
        MineManager.getInstance().setUserXiaohongshu(et_account.getText().toString().trim(), new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
                showToast("修改成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
