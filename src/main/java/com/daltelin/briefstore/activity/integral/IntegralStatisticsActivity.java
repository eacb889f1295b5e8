/*
 * Store incentive hub: shows whether the logged-in user has registered scores today and links to a
 * statistics table, a manager statistics screen and score registration. initData loads today's
 * status, which sets isRegister and the text of the register button. Pressing the button first
 * asks the server whether registration is open, then opens the register details either read-only
 * or in register mode. When register mode returns RESULT_OK with the shared request code, the
 * status is loaded again.
 */
package com.daltelin.briefstore.activity.integral;

import android.content.Context;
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

/**
 * 积分明细统计
 */
public class IntegralStatisticsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only the level id is passed; the user id always comes from the login session.
     */
    public static void newInstance(Context context, String level_id) {
        Intent intent = new Intent(context, IntegralStatisticsActivity.class);
        intent.putExtra("level_id", level_id);
        context.startActivity(intent);
    }

    private String level_id;
    private String user_id;

    /**
     * Mirrors today's status from getScoreUserToday and decides which mode the register button
     * opens; it stays false until that response arrives.
     */
    private boolean isRegister = false;

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private LinearLayout ll_table;
    private LinearLayout ll_content;
    private LinearLayout ll_register;
    private TextView tv_time;
    private TextView tv_type;
    private TextView btn_register;
    private ImageView iv_check;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_statistics;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        ll_table = (LinearLayout) findViewById(R.id.ll_table);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_register = (LinearLayout) findViewById(R.id.ll_register);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_type = (TextView) findViewById(R.id.tv_type);
        btn_register = (TextView) findViewById(R.id.btn_register);
        iv_check = (ImageView) findViewById(R.id.iv_check);
        tv_bar_title.setText("门店激励管理");
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new BaseActivity.OnBackClickListener());
        ll_table.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        ll_register.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        level_id = getIntent().getStringExtra("level_id");
        // The logged-in user's id is cached here and passed to the register details screen.
        user_id = LoginManager.getInstance().getUserId();
        getScoreUserToday();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_table:
                StatisticalTableActivity.newInstance(this, level_id);
                break;
            case R.id.btn_register:
                getScoreItemList();
                break;
            case R.id.ll_content:
                ManagerStatisticsActivity.newInstance(getmActivity(), level_id);
                break;
        }
    }

    /**
     * 判断是否开启积分登记
     */
    private void getScoreItemList() {
        // A plain StringCallback does not manage a dialog, so the loading dialog is shown here and
        // hidden first thing on success.
        showLoadDialog();
        IntegralManager.getInstance().getScoreItemList(level_id, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                hideLoadDialog();
                try {
                    // The body is parsed by hand because the status codes themselves decide what
                    // happens, not a typed payload.
                    JSONObject json = new JSONObject(response.body());
                    String status = json.getString("status");
                    String msg = json.getString("msg");
                    if ("200".equals(status)) {
                        // A status of 200 while not yet registered today opens the details for
                        // registering.
                        if (isRegister){
                            // Already registered today, so the details open without the register
                            // flag and without a result request.
                            IntegralRegisterDetailsActivity.newInstance(getmActivity(),user_id,level_id);
                        } else {
                            IntegralRegisterDetailsActivity.newInstance(getmActivity(), user_id, level_id, true, Constants.REQUEST_CODE);
                        }
                    } else if ("205".equals(status)) {
                        // Status 205 means registration is not open for this level, and a fixed
                        // notice is shown instead of the server message.
                        showToast("未开启积分登记");
                    } else {
                        // Any other status shows the server's own message.
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    // A body that is not the expected JSON is only logged, and the user sees
                    // nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取今日用户积分信息
     */
    private void getScoreUserToday() {
        IntegralManager.getInstance().getScoreUserToday(LoginManager.getInstance().getUserId(), new DialogCallback<BaseResponse<IntegralRegister>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<IntegralRegister>> response) {
                IntegralRegister bean = response.body().data;
                tv_time.setText(bean.getToday());
                // Type "1" means registered today: the score total is shown, the check icon
                // appears, and the button switches to viewing the details.
                if ("1".equals(bean.getType())) {
                    isRegister = true;
                    tv_type.setText(String.format("今日已登记，获得%s分", bean.getSum_score()));
                    tv_type.setTextColor(Color.parseColor("#2A2A2A"));
                    iv_check.setVisibility(View.VISIBLE);
                    btn_register.setText("查看积分登记明细");
                } else {
                    // Any other type counts as not registered, which resets the flag, hides the
                    // icon and offers registration.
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from register mode, matched by Constants.REQUEST_CODE, reloads
        // today's status.
        if (RESULT_OK == resultCode && Constants.REQUEST_CODE == requestCode) {
            getScoreUserToday();
        }
    }
}
