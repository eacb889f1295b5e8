/*
 * Adds a free-text follow-up note for the customer of an appointment. newInstance passes
 * mp_user_id and starts the activity for a result. The confirm button checks the trimmed text and
 * sends it with VisitorManager.addFollowInfo. On success the activity sets RESULT_OK and finishes,
 * so the caller can reload its records.
 */
package com.daltelin.briefstore.activity.visitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.VisitorManager;
import com.lzy.okgo.model.Response;

/**
 * desc   :预约记录---》添加跟进记录
 */
public class AddFollowAppointActivity extends BaseActivity {

    private String mp_user_id; //客户id
    private ImageView iv_back;
    private TextView tv_confirm;
    private EditText et_content;

    /**
     * The caller gets the result in onActivityResult under Constants.REQUEST_CODE.
     */
    public static void newInstance(Activity mActivity, String mp_user_id) {
        Intent intent = new Intent(mActivity, AddFollowAppointActivity.class);
        intent.putExtra("mp_user_id", mp_user_id);
        mActivity.startActivityForResult(intent, Constants.REQUEST_CODE);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_follow_appoint;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        tv_confirm = findViewById(R.id.tv_confirm);
        et_content = findViewById(R.id.et_content);

    }

    @Override
    public void initListener() {
        super.initListener();
        // OnBackClickListener comes from BaseActivity.
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming rejects input made only of spaces: "   " becomes "" and shows the toast
                // without a request.
                String content = et_content.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    showToast("内容不能空");
                    return;
                }

                addFollowInfo(content);
            }
        });
        // The 100 ms delay gives the field time to be attached and laid out before the keyboard is
        // requested.
        et_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(et_content);
            }
        },100);

    }

    @Override
    public void initData() {
        super.initData();
        // mp_user_id is null if the extra is missing; it is passed to the request as it is.
        mp_user_id = getIntent().getStringExtra("mp_user_id");
    }

    //添加跟进记录
    private void addFollowInfo(String content){
        // Only success closes the screen; otherwise the typed note stays for another try.
        VisitorManager.getInstance().addFollowInfo(mp_user_id,content,new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

}
