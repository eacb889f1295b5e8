/*
 * Lets the user change the count recorded for one scoring item of one user and send it to the
 * server. The caller starts it for a result through newInstance, which packs the user, item,
 * score, unit and current count into the intent. initView reads those extras back, fills the
 * title, hint and score line, and pre-fills the count when it is positive. The save button is
 * enabled only while the field holds non-blank text. A successful request returns RESULT_OK and
 * closes the screen, so the caller can refresh.
 */
package com.daltelin.briefstore.activity.integral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.IntegralManager;
import com.lzy.okgo.model.Response;

/**
 * 编辑荣誉值
 *
 */
public class EditUserItemScoreActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private TextView tv_text;
    private EditText et_num;
    private TextView tv_save;

    private String user_id;
    private String item_id;
    private String item_name;
    private String item_score;
    private String unit;
    private int num;

    /**
     * Uses startActivityForResult so the caller gets RESULT_OK back through requestCode after a
     * successful save. The extra keys here must match the ones read in initView.
     */
    public static void newInstance(Activity activity, String user_id, String item_id, String item_name, String item_score, String unit, int num, int requestCode) {
        Intent intent = new Intent(activity, EditUserItemScoreActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("item_id", item_id);
        intent.putExtra("item_name", item_name);
        intent.putExtra("item_score", item_score);
        intent.putExtra("unit", unit);
        intent.putExtra("num", num);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_edit_user_item_score;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_text = (TextView) findViewById(R.id.tv_text);
        et_num = (EditText) findViewById(R.id.et_num);
        tv_save = (TextView) findViewById(R.id.tv_save);

        user_id = getIntent().getStringExtra("user_id");
        item_id = getIntent().getStringExtra("item_id");
        item_name = getIntent().getStringExtra("item_name");
        item_score = getIntent().getStringExtra("item_score");
        unit = getIntent().getStringExtra("unit");
        // A missing "num" extra reads as 0, which counts as no existing value and leaves the field
        // empty.
        num = getIntent().getIntExtra("num", 0);

        tv_bar_title.setText(item_name);
        // The unit is put into the format string, so a unit of "次" gives the hint "请输入次数".
        et_num.setHint(String.format("请输入%s数", unit));
        // Shows the per-unit score, for example item_score "5" and unit "次" give "5/次".
        tv_text.setText(item_score + "/" + unit);
        // Save stays disabled until there is text, either pre-filled below or typed, which is
        // checked in afterTextChanged.
        tv_save.setEnabled(false);
        if (num > 0) {
            et_num.setText(String.valueOf(num));
            // Puts the cursor after the pre-filled digits, so num 12 gives the text "12" with the
            // cursor at index 2.
            et_num.setSelection(et_num.getText().toString().length());
            tv_save.setEnabled(true);
        }
        // The keyboard is opened from a posted task 200 ms later, not directly inside initView.
        et_num.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(et_num);
            }
        }, 200);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editScoreUserItem(et_num.getText().toString().trim());
            }
        });
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString().trim();
                // Whitespace-only input counts as empty, so it also disables save. The trimmed
                // text is the value that the click handler sends.
                tv_save.setEnabled(!TextUtils.isEmpty(txt));
            }
        });
    }

    //修改荣誉值
    private void editScoreUserItem(String num) {
        // Sends the trimmed text as given, with no numeric check on this side. Only the success
        // path is handled here; DialogCallback handles anything else.
        IntegralManager.getInstance().editScoreUserItem(user_id, item_id, item_name, num, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
                showToast("修改成功");
                // Lets the screen started by newInstance see the change in its onActivityResult
                // before this screen closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
