/*
 * Shows a login screen with a work-app authorization login, a link to another login screen, and
 * links to the privacy policy and service agreement. Both login entries are allowed only while the
 * agreement checkbox state is on. initData registers the IWWAPI client and onDestroy unregisters
 * it, so WXLogin relies on initData having run first. A successful authorization returns a code,
 * which login sends to the server. The returned LoginBean is stored in LoginManager, then storage
 * permission is requested before MainActivity opens. Every onResume also fetches version info and
 * may show an upgrade dialog, which cannot be dismissed when the server marks the update as
 * forced.
 */
package com.daltelin.briefstore.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.activity.utils.WebViewActivity;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CheckVer;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.widget.dialog.DialogMessage;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class LoginActivityQwx extends BaseActivity implements View.OnClickListener {

    private ImageView ivLoginWx;
    private ImageView ivLoginOrder;
    private TextView tvProtocol, tvPrivacy;
    private ImageView ivCheck;
    /**
     * Starts true, so the agreement counts as accepted until the user taps the checkbox. Each tap
     * flips it and swaps the checkbox image to match.
     */
    private boolean isRead = true;
    private boolean isNeedCheck = true;
    private RxPermissions mRxPermissions;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_fav_image;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivLoginWx = findViewById(R.id.iv_head);
        ivLoginOrder = findViewById(R.id.iv_goto);
        tvProtocol = findViewById(R.id.tv_like_refresh);
        tvPrivacy = findViewById(R.id.tv_level_name);
        ivCheck = findViewById(R.id.iv_add);
    }

    @Override
    public void initListener() {
        super.initListener();
        ivLoginWx.setOnClickListener(this);
        ivLoginOrder.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        //改变状态栏样式
        changeStatusBarTextColor(false);
        // The client created here is used by WXLogin and released in onDestroy.
        iwwapi = WWAPIFactory.createWWAPI(this);
        // Registers the same scheme string that WXLogin later puts in req.sch.
        iwwapi.registerApp("YOUR_WWAUTH_SCHEME");
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    public void onClick(View v) {
        // When antiUtil.check() returns true, the click is dropped before any branch runs.
        if (antiUtil.check()) return;
        switch (v.getId()) {
            case R.id.iv_head://微信登录
                // With isRead false, this entry and the other-account entry only show a toast
                // asking the user to accept the agreements.
                if (isRead) {
                    WXLogin();
                } else {
                    showToast("请勾选同意《隐私政策》和《用户服务协议》");
                }
                break;
            case R.id.iv_add://同意隐私政策按钮
                // Toggles the agreement state and keeps the checkbox image in step: unchecked
                // image for false, selected image for true.
                if (isRead) {
                    isRead = false;
                    ivCheck.setImageResource(R.mipmap.check_default_h);
                } else {
                    isRead = true;
                    ivCheck.setImageResource(R.mipmap.check_select_h);
                }
                break;
            case R.id.iv_goto://其他账号登录
                if (isRead) {
                    jumpToActivity(LoginActivity.class);
                } else {
                    showToast("请勾选同意《隐私政策》和《用户服务协议》");
                }
                break;
            case R.id.tv_level_name://隐私条约
                WebViewActivity.newIntent(this, "https://www.vendor.example/smi/app/policy.html", "隐私政策");
                break;
            case R.id.tv_like_refresh://用户服务协议
                WebViewActivity.newIntent(this, "https://www.vendor.example/smi/app/protocol.html", "用户服务协议");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the browser or another app sends the version
        // request again.
        checkVer();
    }

    @Override
    protected void onDestroy() {
        iwwapi.unregisterApp();
        super.onDestroy();
    }

    /**
     * Set in initData and unregistered in onDestroy. Every SDK call in this class goes through it.
     */
    private IWWAPI iwwapi;
    private static final int PERMISSON_REQUESTCODE = 0;


    private void checkVer() {
        //检查版本
        PublicManager.getInstance().checkVersion(new JsonCallback<BaseResponse<CheckVer>>() {
            @Override
            public void onSuccess(Response<BaseResponse<CheckVer>> response) {
                CheckVer checkVer = response.body().data;
                // Skips the dialog when the activity is finishing or the server build number is 79
                // or less. For example, "80" gives 80 > 79 and the dialog is shown, while "79"
                // returns.
                if (isFinishing() || 79 >= NumberUtils.str2Int(checkVer.getBuild_version_num())) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getmActivity())
                        .setTitle("版本升级")
                        .setMessage("检测到新版本，更新内容：\n" + checkVer.getContent())
                        .setPositiveButton("更新", (dialog, which) -> {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(StringUtils.null2Length0(checkVer.getUrl()));
                            intent.setData(uri);
                            startActivity(intent);
                        });
                // Only is_force equal to "1" makes the dialog non-cancelable with no "later"
                // button. Any other value adds the dismiss button.
                if (!checkVer.getIs_force().equals("1")) {
                    builder.setNegativeButton("稍后更新", null);
                } else {
                    builder.setCancelable(false);
                }
                builder.create().show();
            }
        });

    }

    /**
     * Created on the first click while the app is missing and reused on later clicks.
     */
    private DialogMessage dialogMessage;

    /**
     * 微信授权登录
     */
    private void WXLogin() {
        // If the work app is not installed, the user is offered its download page instead of
        // starting authorization.
        if (!iwwapi.isWWAppInstalled()) {
            if (dialogMessage == null) {
                dialogMessage = new DialogMessage(getmActivity());
                dialogMessage.setContent("您未安装企业微信，是否安装？");
                dialogMessage.setCancelListener(new DialogMessage.CancelListener() {
                    @Override
                    public void onOk() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://work.weixin.qq.com/"));
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                // Later clicks show the dialog that already exists.
                dialogMessage.show();
            }
        } else {
            WWAuthMessage.Req req = new WWAuthMessage.Req();
            req.sch = "YOUR_WWAUTH_SCHEME";//应用注册的 scheme
            req.appId = "YOUR_CORP_ID";//填写应用ID
            req.agentId = "YOUR_AGENT_ID";//填写应用AgentId
            req.state = "dd";

            // The SDK calls back with a BaseMessage. Anything that is not a WWAuthMessage.Resp is
            // ignored.
            iwwapi.sendMessage(req, new IWWAPIEventHandler() {
                @Override
                public void handleResp(BaseMessage resp) {
                    if (resp instanceof WWAuthMessage.Resp) {
                        WWAuthMessage.Resp authResp = (WWAuthMessage.Resp) resp;
                        // Maps errCode: -1 means cancelled, 1 means failed, 0 goes on to the code
                        // check, and any other value is also a failure.
                        if (authResp.errCode == -1) {
                            Toast.makeText(getmActivity(), "登陆取消", Toast.LENGTH_SHORT).show();
                        } else if (authResp.errCode == 1) {
                            Toast.makeText(getmActivity(), "登陆失败", Toast.LENGTH_SHORT).show();
                        } else if (authResp.errCode == 0) {
                            // A success with an empty code counts as a failure, so login only ever
                            // gets a non-empty code.
                            if (!TextUtils.isEmpty(authResp.code)) {
                                login(authResp.code);
                            } else {
                                Toast.makeText(getmActivity(), "登陆失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            //其它错误
                            Toast.makeText(getmActivity(), "登陆失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }


    /**
     * 登录服务
     */
    private void login(String s) {
        // Exchanges the authorization code through LoginManager. Only onSuccess is overridden, so
        // failures are left to DialogCallback's own handling.
        LoginManager.getInstance().workWXLogin(s, new DialogCallback<BaseResponse<LoginBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<LoginBean>> response) {
                BaseResponse body = response.body();
                // The login is saved before the permission request, so it is kept even if
                // permission is refused and the user stays on this screen.
                LoginManager.getInstance().setLoginBean((LoginBean) body.data);
                Toast.makeText(getmActivity(), body.msg, Toast.LENGTH_SHORT).show();
                beginGoToMainActivity();
            }
        });
    }


    /**
     * 获取存储权限
     */
    public void beginGoToMainActivity() {
        // request emits one boolean, which is true only when every permission in
        // Constants.readPermissions is granted.
        mRxPermissions.request(Constants.readPermissions).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // On refusal the user sees a toast and stays here. On grant, MainActivity opens.
                if (!(boolean) o) {
                    showToast("请您先允许文件存储权限！");
                } else {
                    jumpToActivityAndClearTask(MainActivity.class);
                }
            }
        });
    }
}
