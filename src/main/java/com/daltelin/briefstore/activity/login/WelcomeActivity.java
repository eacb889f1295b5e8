/*
 * Launch screen that decides where the app goes first. It clears stored login data when the saved
 * version code is old. With a network connection it requests the advertisement list and hands a
 * non-empty result to SplashActivity. Otherwise, or when no ads come back, it goes straight to the
 * login or main screen based on the stored token.
 */
package com.daltelin.briefstore.activity.login;

import android.content.Intent;
import android.text.TextUtils;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.ADBean;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.enums.LoginTag;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity {


    /**
     * Filled only by a successful ad request and read in onFinish.
     */
    private ArrayList<ADBean> list;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initData() {
        super.initData();
        // A missing key reads as 0, so a first install also clears. For example, a stored 112
        // clears both values, while 113 keeps them.
        if (SPUtils.getInstance().getInt(DownTag.VERSION_CODE.name(), 0) < 113) {
            SPUtils.getInstance().put(LoginTag.LOGIN_INFO.name(), "");
            SPUtils.getInstance().put(LoginTag.USER_TOKEN.name(), "");
        }

        if (SystemUtil.isNetworkConnected(this)) {
            PublicManager.getInstance().getADList(new JsonCallback<BaseResponse<ListBean<ADBean>>>() {
                @Override
                public void onSuccess(Response response) {
                    BaseResponse baseRespone = (BaseResponse) response.body();
                    ListBean<ADBean> data = (ListBean<ADBean>) baseRespone.data;
                    // Cast to ArrayList because putParcelableArrayListExtra needs that type.
                    list = (ArrayList<ADBean>) data.getList();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // A failed request leaves list null, so the app still moves on without ads.
                    if (list == null || list.isEmpty()) {
                        startActivity();
                    } else {
                        Intent intent = new Intent(getmActivity(), SplashActivity.class);
                        // Makes SplashActivity the root of a fresh task, clearing this screen and
                        // anything beneath it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putParcelableArrayListExtra("ADList", list);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            startActivity();
        }
    }


    /**
     * Empty or null token goes to LoginActivity, any other to MainActivity, each clearing the
     * task.
     */
    private void startActivity() {
        String token = LoginManager.getInstance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            jumpToActivityAndClearTask(LoginActivity.class);
        } else {
            jumpToActivityAndClearTask(MainActivity.class);
        }
    }
}
