/*
 * Profile screen that shows the logged-in user's details and the binding state of several linked
 * accounts, and lets the user change the avatar and bind accounts. initData fills the views from
 * the cached LoginBean, then requests the extended account names, the kjl binding state and, for
 * designers only, the payout account. A new avatar goes through these steps in order: pick an
 * image, crop it with UCrop, upload it on an IO thread, then save the URL on the server and in
 * LoginManager through editHeadImg. Alipay binding is a chain of calls: get the target id, get a
 * sign, run AuthTask.authV2, then bindAccount. The steps pass their results along through the
 * target_id and account fields. Child screens return under request codes, and onActivityResult
 * maps each code back to the method that reloads that section.
 */
package com.daltelin.briefstore.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.AuthTask;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.design.DesignerEditActivity;
import com.daltelin.briefstore.alipay.AuthResult;
import com.daltelin.briefstore.alipay.OrderInfoUtil2_0;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.AlipayBean;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.KujialeUser;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.UserExtend;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.OrderManager;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.SystemUtil;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_head;
    private TextView tv_name;
    private TextView tv_tel;
    private TextView tv_job;
    private TextView tv_level_name;
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private LinearLayout ll_alipay;
    private TextView tv_alipay_account;
    private LinearLayout ll_designer;
    private ImageView iv_head_img;
    private UCrop.Options options;
    private UCrop uCrop;
    /**
     * Both values are used as the crop aspect ratio, which gives 1:1, and as the maximum output
     * size, which gives 200x200 pixels.
     */
    private int width = 200;
    private int height = 200;
    /**
     * target_id is set by getAliPayTagertID and read later by getAliPayAuthSign, getAccount and
     * bindAccount.
     */
    private String target_id;
    /**
     * Holds the bound Alipay account; when it is empty, a tap on the Alipay row starts
     * authorization instead of opening the edit screen.
     */
    private String account;
    private TextView tv_dy_account;
    private TextView tv_wx_account;
    private TextView tv_xhs_account;
    private LinearLayout ll_wx;
    private LinearLayout ll_kjl;
    private TextView tv_kjl_account;
    private LinearLayout ll_dy;
    private LinearLayout ll_xhs;
    private ImageView iv_kjl;
    /**
     * These three values are filled by getUserExtend and passed to AddWinxinActivity so the edit
     * screen opens with the current value.
     */
    private String xhs_account;
    private String wx_account;
    private String dy_account;

    /**
     * Request code for AddkjlActivity; a RESULT_OK return under this code re-runs
     * checkKujialeUser.
     */
    private static final int CODE_KJL = 4128;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_head_img = findViewById(R.id.iv_head_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_level_name = (TextView) findViewById(R.id.tv_level_name);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
        tv_alipay_account = (TextView) findViewById(R.id.tv_alipay_account);
        ll_designer = (LinearLayout) findViewById(R.id.ll_designer);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        tv_wx_account = (TextView) findViewById(R.id.tv_wx_account);
        ll_kjl = (LinearLayout) findViewById(R.id.ll_kjl);
        tv_kjl_account = (TextView) findViewById(R.id.tv_kjl_account);
        iv_kjl = findViewById(R.id.iv_kjl);
        ll_dy = findViewById(R.id.ll_dy);
        tv_dy_account = findViewById(R.id.tv_dy_account);
        ll_xhs = findViewById(R.id.ll_xhs);
        tv_xhs_account = findViewById(R.id.tv_xhs_account);
        tv_bar_title.setText("个人信息");
        // The kjl row is shown only when the user holds this permission id; while it is GONE it
        // cannot be tapped.
        if (LoginManager.getInstance().getUserPermission("45ebc1cc-0e45-424f-9dec-5b706da76688")) {
            ll_kjl.setVisibility(View.VISIBLE);
        } else {
            ll_kjl.setVisibility(View.GONE);
        }
        // initCrop must run here because uCropPhoto passes the options it builds.
        initCrop();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_alipay.setOnClickListener(this);
        ll_designer.setOnClickListener(this);
        ll_head.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        ll_kjl.setOnClickListener(this);
        ll_dy.setOnClickListener(this);
        ll_xhs.setOnClickListener(this);
        // The back row has its own listener, so it is not affected by the network check in
        // onClick.
        ll_black.setOnClickListener(new OnBackClickListener());


    }

    /**
     * Allows one image, picked from the gallery or the camera, with no video; the result comes
     * back to onActivityResult under IMAGE_CHOOSER_REQUEST_CODE.
     */
    private void addImage() {
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setMaxCount(1)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);//4150为回调请求码
    }

    private void initCrop() {
        options = new UCrop.Options();
        options.setHideBottomControls(true);//隐藏下边控制栏
        options.setCompressionQuality(90);//设置质量
        options.setToolbarColor(Color.parseColor("#000000"));//设置顶部的颜色
        options.setStatusBarColor(Color.parseColor("#000000"));//设置状态栏颜色
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));//设置顶部字体颜色
        options.setShowCropGrid(false);//是否展示裁剪网格
        options.setShowCropFrame(false);//是否展示边框
        options.setCircleDimmedLayer(true);//圆形裁剪

    }

    private void uCropPhoto(Uri uri) {
        // Joining the current time in milliseconds with a random UUID gives each crop a new file
        // name in the cache directory, so earlier results are not overwritten.
        String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";

        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), fileName));
        uCrop = UCrop.of(uri, destinationUri)
                .withAspectRatio(width, height)//指定裁剪比例
                .withMaxResultSize(width, height)//最大结果
                .withOptions(options);
        // The cropped result returns to onActivityResult under UCrop.REQUEST_CROP.
        uCrop.start(this);
    }

    @Override
    public void initData() {
        super.initData();
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        if (loginBean != null) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), iv_head_img);
            tv_name.setText(loginBean.getRealname());
            tv_tel.setText(loginBean.getTel());
            tv_job.setText(loginBean.getJobtitle());
            tv_level_name.setText(loginBean.getLevel_name());
            // The designer row and the Alipay row appear, and the payout account is fetched, only
            // when the job title equals this exact string.
            if ("设计师".equals(loginBean.getJobtitle())) {
                ll_designer.setVisibility(View.VISIBLE);
                ll_alipay.setVisibility(View.VISIBLE);
                getPayAccount();
            } else {
                ll_designer.setVisibility(View.GONE);
                ll_alipay.setVisibility(View.GONE);
            }
        }
        // These two requests run even when no LoginBean is cached.
        getUserExtend();
        checkKujialeUser();
    }

    @Override
    public void onClick(View v) {
        // The network check comes before the switch, so any row tap made offline, including
        // picking an avatar, only shows a toast.
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.not_net));
            return;
        }
        switch (v.getId()) {
            case R.id.ll_alipay:
                // With no account bound, the Alipay authorization chain starts. Otherwise
                // AddAlipayActivity opens with the current account, and its return under
                // REQUEST_CODE reloads the account through getPayAccount.
                if (TextUtils.isEmpty(account)) {
                    getAliPayTagertID();
                } else {
                    AddAlipayActivity.newInstance(getmActivity(), account, Constants.REQUEST_CODE);
                }
                break;
            case R.id.ll_designer:
                jumpToActivity(DesignerEditActivity.class);
                break;
            case R.id.ll_head:
                addImage();
                break;
            case R.id.ll_wx:
                // The wx, dy and xhs rows share AddWinxinActivity with types 1, 2 and 3 and
                // request code 4117. Any of these returns reloads all three values through
                // getUserExtend.
                AddWinxinActivity.newInstance(this, wx_account, 1, 4117);
                break;
            case R.id.ll_dy:
                AddWinxinActivity.newInstance(this, dy_account, 2, 4117);
                break;
            case R.id.ll_xhs:
                AddWinxinActivity.newInstance(this, xhs_account, 3, 4117);
                break;
            case R.id.ll_kjl:
                AddkjlActivity.newInstance(this, CODE_KJL);
                break;
            default:
                break;
        }
    }


    private void upImage(String path) {
        showLoadDialog();
        // The upload runs inside map on the IO scheduler because upFileOfPath returns the URL
        // synchronously; the result is handled on the main thread.
        Observable.just(path)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // The extension is taken from the last dot, so "/cache/a.jpg" yields
                        // ".jpg". It is joined to a new time-plus-UUID name and uploaded under
                        // "headimg".
                        String last = s.substring(s.lastIndexOf("."));
                        String endName = System.currentTimeMillis() + UUID.randomUUID().toString() + last;
                        String imgUrl = OOSManager.getInstance().upFileOfPath(getmActivity(), endName, s, "headimg");
                        return imgUrl;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        hideLoadDialog();
                        // An empty URL is treated as a failed upload, just like an exception in
                        // the error consumer.
                        if (TextUtils.isEmpty(s)) {
                            showToast("图片上传失败");
                        } else {
                            editHeadImg(s);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        showToast("图片上传失败");
                    }
                });
    }

    private void editHeadImg(final String headImg) {
        MineManager.getInstance().editHeadImg(headImg, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("头像上传成功");
                LoginBean loginBean = LoginManager.getInstance().getLoginBean();
                if (loginBean != null) {
                    // The cached LoginBean is updated and stored back so other screens read the
                    // new avatar, and then the image here is reloaded from it.
                    loginBean.setHeadimg(headImg);
                    LoginManager.getInstance().setLoginBean(loginBean);
                    GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), iv_head_img);
                }
            }
        });
    }


    private void getAliPayTagertID() {
        OrderManager.getInstance().getAliPayTagertID(new DialogCallback<BaseResponse<AlipayBean>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<AlipayBean>> response) {
                // First step of the binding chain; only a non-empty target id moves on to the sign
                // request.
                target_id = response.body().data.getTarget_id();
                if (!TextUtils.isEmpty(target_id)) {
                    getAliPayAuthSign();
                } else {
                    showToast("支付宝账号授权失败");
                }
            }
        });
    }

    private void getAliPayAuthSign() {
        OrderManager.getInstance().getAliPayAuthSign(target_id, new DialogCallback<BaseResponse<AlipayBean>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<AlipayBean>> response) {
                // Second step; the server's sign is appended to the locally built auth parameters
                // in getAccount.
                String sign = response.body().data.getSign();
                if (!TextUtils.isEmpty(sign)) {
                    getAccount(sign);
                } else {
                    showToast("支付宝账号授权签名失败");
                }
            }
        });
    }

    private void getAccount(String sign) {
        Observable.just(sign)
                .map(new Function<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(String s) throws Exception {
                        //1.构造AuthInfo 对象 需要参数  pid   appid   target_id
                        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap("YOUR_ALIPAY_PID", "YOUR_ALIPAY_APP_ID", target_id, true);
                        // The auth string is the order parameters built from the map, then "&",
                        // then the server sign.
                        String orderParam = OrderInfoUtil2_0.buildOrderParam(authInfoMap);
                        String authInfo = orderParam + "&" + s;
                        AuthTask authTask = new AuthTask(getmActivity());
                        // authV2 blocks while the Alipay authorization runs, which is why this map
                        // runs on the IO scheduler.
                        return authTask.authV2(authInfo, true);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> stringMap) throws Exception {
                        AuthResult authResult = new AuthResult(stringMap, true);
                        String resultStatus = authResult.getResultStatus();
                        String resultCode = authResult.getResultCode();
                        // Only resultStatus "9000" together with resultCode "200" counts as
                        // success. The returned user id becomes account and is then bound; an
                        // empty user id stops the flow without a toast.
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                            account = authResult.getUser_id();
                            if (!TextUtils.isEmpty(account)) {
                                bindAccount();
                            }
                        } else {
                            showToast("支付宝绑定失败，请稍后重试");
                        }
                    }
                });
    }


    private void bindAccount() {
        // Sends the target id and the authorized user id, with the literal "1", to the server to
        // store the binding.
        OrderManager.getInstance().bindAccount(target_id, account, "1", new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {
                showToast("支付宝账号绑定成功");
                if (TextUtils.isEmpty(account)) {
                    tv_alipay_account.setText("未绑定");
                } else {
                    tv_alipay_account.setText("已绑定");
                }
            }
        });
    }

    private void getPayAccount() {
        // The label is disabled while the request is in flight and is enabled again in onFinish,
        // whatever the outcome.
        tv_alipay_account.setEnabled(false);
        OrderManager.getInstance().getPayAccount(new DialogCallback<BaseResponse<AlipayBean>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<AlipayBean>> response) {
                account = response.body().data.getAccount();
                if (TextUtils.isEmpty(account)) {
                    tv_alipay_account.setText("未绑定");
                } else {
                    tv_alipay_account.setText("已绑定");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                tv_alipay_account.setEnabled(true);
            }
        });
    }

    private void getUserExtend() {
        MineManager.getInstance().getUserExtend(new DialogCallback<BaseResponse<UserExtend>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<UserExtend>> response) {
                super.onSuccess(response);
                UserExtend bean = response.body().data;
                // Each account value is kept in a field for the edit screens; an empty value shows
                // the row as not bound.
                dy_account = bean.getDouyin();
                xhs_account = bean.getXiaohongshu();
                wx_account = bean.getWeixin();
                if (TextUtils.isEmpty(wx_account)) {
                    tv_wx_account.setText("未绑定");
                } else {
                    tv_wx_account.setText("已绑定");
                }
                if (TextUtils.isEmpty(dy_account)) {
                    tv_dy_account.setText("未绑定");
                } else {
                    tv_dy_account.setText("已绑定");
                }
                if (TextUtils.isEmpty(xhs_account)) {
                    tv_xhs_account.setText("未绑定");
                } else {
                    tv_xhs_account.setText("已绑定");
                }
            }
        });
    }

    private void checkKujialeUser() {
        MineManager.getInstance().checkKujialeUser(new DialogCallback<BaseResponse<KujialeUser>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<KujialeUser>> response) {
                super.onSuccess(response);
                KujialeUser kujialeUser = response.body().data;
                // Only "1" marks the account as bound, which hides the arrow; any other value,
                // including null, shows it as not bound.
                if ("1".equals(kujialeUser.getIs_bind())) {//绑定
                    tv_kjl_account.setText("已绑定");
                    iv_kjl.setVisibility(View.GONE);
                    tv_kjl_account.setEnabled(false);
                } else {
                    tv_kjl_account.setText("未绑定");
                    iv_kjl.setVisibility(View.VISIBLE);
                    tv_kjl_account.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no section is reloaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE) {
                ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
                if (selectItems != null && !selectItems.isEmpty()) {
                    Uri uri = Uri.parse("file://" + selectItems.get(0));
                    uCropPhoto(uri);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);
                // The cropped file's path goes on to upImage for upload.
                upImage(resultUri.getPath());
            } else if (requestCode == Constants.REQUEST_CODE) {
                getPayAccount();
            } else if (requestCode == 4117) {
                getUserExtend();
            } else if (requestCode == CODE_KJL) {
                checkKujialeUser();
            }
        }
    }
}
