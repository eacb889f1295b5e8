/*
 * Shows whether the logged-in user has registered points today, and opens the registration details
 * screen from a button. getScoreUserToday runs from initView and sets isRegister plus the labels.
 * The button first calls getScoreItemList, and only a "200" status moves on. It then opens the
 * details screen view-only when isRegister is true, or editable and for a result when it is false.
 * A RESULT_OK for Constants.REQUEST_CODE triggers getScoreUserToday again, so the screen reflects
 * a registration made in the editable screen.
 */
package com.daltelin.briefstore.activity.integral;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IntegralRegister;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_explain;
    private TextView tv_time;
    private TextView tv_type;
    private TextView btn_register;
    private ImageView iv_check;
    private LinearLayout ll_table;

    /**
     * Written only by the getScoreUserToday response and read by the getScoreItemList callback.
     * Until the first response arrives it stays false, so an early button press opens the editable
     * screen.
     */
    private boolean isRegister = false;
    /**
     * Both ids are cached from LoginManager in initView and reused by the button and table clicks
     * and by the details launches.
     */
    private String level_id;
    private String user_id;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_register;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        iv_explain = findViewById(R.id.iv_explain);
        tv_time = findViewById(R.id.tv_time);
        tv_type = findViewById(R.id.tv_type);
        btn_register = findViewById(R.id.btn_register);
        iv_check = findViewById(R.id.iv_check);
        ll_table = findViewById(R.id.ll_table);

        level_id = LoginManager.getInstance().getLoginBean().getLevel_id();
        user_id = LoginManager.getInstance().getUserId();

        getScoreUserToday();
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        iv_explain.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        ll_table.setOnClickListener(this);
    }

    private void getScoreUserToday() {
        // The user id is read from LoginManager again here rather than from the cached user_id
        // field, though both come from the same getUserId call.
        IntegralManager.getInstance().getScoreUserToday(LoginManager.getInstance().getUserId(), new DialogCallback<BaseResponse<IntegralRegister>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<IntegralRegister>> response) {
                IntegralRegister bean = response.body().data;
                tv_time.setText(bean.getToday());
                // Only a type of exactly "1" counts as registered. Any other value, including
                // null, takes the unregistered branch because "1".equals(null) is false.
                if ("1".equals(bean.getType())) {
                    isRegister = true;
                    tv_type.setText(String.format("今日已登记，获得%s分", bean.getSum_score()));
                    tv_type.setTextColor(Color.parseColor("#2A2A2A"));
                    iv_check.setVisibility(View.VISIBLE);
                    btn_register.setText("查看积分登记明细");
                } else {
                    isRegister = false;
                    tv_type.setText("今日未登记");
                    tv_type.setTextColor(Color.parseColor("#7A7A7A"));
                    iv_check.setVisibility(View.GONE);
                    btn_register.setText("进行积分登记");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views whose ids match no case are ignored. The back arrow has its own listener and never
        // reaches this switch.
        switch (v.getId()) {
            case R.id.iv_explain:
                jumpToActivity(IntegralExplainActivity.class);
                break;
            case R.id.btn_register:
                getScoreItemList();
                break;
            case R.id.ll_table:
                StatisticalTableActivity.newInstance(this, level_id);
                break;
        }
    }

    /**
     * The response is used only for its status and msg to decide what happens next, not for its
     * data. The loading dialog shown here is hidden in both onSuccess and onError, so it does not
     * stay open after either outcome.
     */
    private void getScoreItemList() {
        showLoadDialog();
        IntegralManager.getInstance().getScoreItemList(level_id, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                hideLoadDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // getString throws JSONException if "status" or "msg" is missing. The catch
                    // only prints it, so in that case no screen opens and no toast shows.
                    String code = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    // A "200" opens the details screen when today is already registered, and the
                    // editable one for registering otherwise.
                    if ("200".equals(code)) {
                        if (isRegister) {
                            IntegralRegisterDetailsActivity.newInstance(getmActivity(), user_id, level_id);
                        } else {
                            // Only this editable launch goes through startActivityForResult, which
                            // is what lets onActivityResult refresh the status afterwards.
                            IntegralRegisterDetailsActivity.newInstance(getmActivity(), user_id, level_id, true, Constants.REQUEST_CODE);
                        }
                    } else if ("205".equals(code)) {
                        showToast("店长未开启积分登记");
                    } else {
                        // Any status other than "200" or "205" shows the server's own msg.
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideLoadDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen sets RESULT_OK only when an item was edited there, so a plain back
        // press leaves today's status unreloaded.
        if (RESULT_OK == resultCode && requestCode == Constants.REQUEST_CODE) {
            getScoreUserToday();
        }
    }
}
