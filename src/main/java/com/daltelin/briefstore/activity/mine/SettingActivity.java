/*
 * Settings screen that shows the app's total storage use and whether product and case images are
 * cached. It lets the user start those image downloads, turn automatic caching on or off, clear
 * local data while keeping the login, check for a newer build, log out, or cancel the account.
 * Downloads are driven only through EventBus: ControlImageDownEvent is posted to start or stop
 * them, and ImageEvent progress comes back to update a shared progress dialog. The field `type`
 * links each click to the progress events the dialog accepts. `isClear` makes leaving the screen
 * reopen MainActivity after a clear. EventBus registration happens in initView and is undone in
 * onDestroy.
 */
package com.daltelin.briefstore.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.activity.login.LoginActivity;
import com.daltelin.briefstore.activity.utils.VersionActivity;
import com.daltelin.briefstore.activity.utils.WebViewActivity;
import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CheckVer;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.enums.LoginTag;
import com.daltelin.briefstore.events.ControlImageDownEvent;
import com.daltelin.briefstore.events.ImageEvent;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.service.DownService;
import com.daltelin.briefstore.util.AppMgr;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.dialog.DownImageDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tv_cachae shows the combined byte size from getCachae; the tv_cache_* labels show the cached
     * or uncached text for each image group.
     */
    private TextView tv_cachae, tv_bar_title, tv_cache_produce, tv_cache_case, tv_cache_template, tv_out, tv_versionName;
    private LinearLayout ll_product, ll_case, ll_template, layout_cache, ll_black;
    private SwitchButton sb_auto_cache;
    private RxPermissions mRxPermissions;
    /**
     * The flags are strings read from SPUtils: "1" means cached, or for is_automate enabled; the
     * switch writes "2" for disabled; any other value counts as not cached.
     */
    private String product_img_is, case_img_is, is_automate;
    /**
     * 0 until a row is clicked, then 1 for products or 2 for cases; read by onImageEvent and the
     * dialog's cancel listener, so progress is tracked only for the most recently chosen group.
     */
    private int type = 0;
    /**
     * Set once a cache clear is confirmed; onFinish then starts MainActivity because clearCaching
     * closes every other activity.
     */
    private boolean isClear = false;

    /**
     * Created on the first clear request and reused afterwards.
     */
    CommonDialogBuilder dialogBuilder;
    //下载图片
    DownImageDialog imageDialog;
    /**
     * Last progress seen per group, kept so a reopened dialog can show where the download stands.
     */
    int product_img_sum = 0, product_img_count = 0;
    int case_img_sum = 0, case_img_count = 0;
    int template_img_sum = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRxPermissions = new RxPermissions(this);
        tv_cachae = findViewById(R.id.tv_cachae);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_cache_produce = findViewById(R.id.tv_cache_produce);
        tv_cache_case = findViewById(R.id.tv_cache_case);
        tv_cache_template = findViewById(R.id.tv_cache_template);
        sb_auto_cache = findViewById(R.id.sb_auto_cache);
        tv_out = findViewById(R.id.tv_out);
        ll_product = findViewById(R.id.ll_product);
        ll_case = findViewById(R.id.ll_case);
        ll_template = findViewById(R.id.ll_template);
        layout_cache = findViewById(R.id.layout_cache);
        ll_black = findViewById(R.id.ll_black);
        tv_versionName = findViewById(R.id.tv_versionName);
        ll_product.setOnClickListener(this);
        ll_case.setOnClickListener(this);
        layout_cache.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        tv_out.setOnClickListener(this);
        tv_bar_title.setText("设置");
    }

    @Override
    public void initData() {
        super.initData();
        // A missing key returns "", which the checks below treat as not cached.
        product_img_is = SPUtils.getInstance().getString(DownTag.PRODUCT_IMG_IS.name(), "");
        case_img_is = SPUtils.getInstance().getString(DownTag.CASE_IMG_IS.name(), "");

        tv_versionName.setText("v20.4.7");
        if ("1".equals(product_img_is)) {
            tv_cache_produce.setText("已缓存");
        } else {
            tv_cache_produce.setText("未缓存");
        }
        if ("1".equals(case_img_is)) {
            tv_cache_case.setText("已缓存");
        } else {
            tv_cache_case.setText("未缓存");
        }
        // Defaults to "1", so automatic caching counts as on until the user turns it off.
        is_automate = SPUtils.getInstance().getString(DownTag.AUTOMATE.name(), "1");
        if ("1".equals(is_automate)) {
            sb_auto_cache.setChecked(true);
        } else {
            sb_auto_cache.setChecked(false);
        }
        // The listener is attached after setChecked, so restoring the saved state does not write
        // the preference or post stop events.
        sb_auto_cache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    is_automate = "1";
                    SPUtils.getInstance().put(DownTag.AUTOMATE.name(), "1");
                } else {
                    is_automate = "2";
                    SPUtils.getInstance().put(DownTag.AUTOMATE.name(), "2");
                    // 停止图片下载
                    EventBus.getDefault().post(new ControlImageDownEvent(1, false));
                    EventBus.getDefault().post(new ControlImageDownEvent(2, false));
                }
            }
        });
        // The size label is filled after the flags are shown and recomputed after each download
        // finishes and after a clear.
        getCachae();
    }

    private void getCachae() {
        // Adds the app's private data directory to the external root directory; for example, 3 MB
        // plus 5 MB is shown as one formatted total.
        long cacheSize = FileUtils.getDirLength("/data/data/" + getPackageName());
        long externalSize = FileUtils.getDirLength(Constants.SDCARD_ROOT_PATH);
        tv_cachae.setText(FileUtils.byte2FitMemorySize(cacheSize + externalSize));
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because the handler changes views and dismisses the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageEvent(ImageEvent event) {
        if (event == null) {
            return;
        }
        // Progress is stored and shown only while the dialog is visible and its `type` matches the
        // event; otherwise the event is dropped. Types other than 1 and 2 are ignored.
        switch (event.getType()) {
            case 1:
                if (imageDialog != null && imageDialog.isShowing() && type == 1) {
                    product_img_sum = event.getSum();
                    product_img_count = event.getCount();
                    imageDialog.setProgress(product_img_count, product_img_sum);
                    // The check uses >=, so a count of 40 with a sum of 40 closes the dialog and
                    // marks the group cached; an event with sum 0 and count 0 closes it at once.
                    if (product_img_count >= product_img_sum) {
                        imageDialog.dismiss();
                        tv_cache_produce.setText("已缓存");
                        getCachae();
                    }
                }
                break;
            case 2:
                if (imageDialog != null && imageDialog.isShowing() && type == 2) {
                    case_img_sum = event.getSum();
                    case_img_count = event.getCount();
                    imageDialog.setProgress(case_img_count, case_img_sum);
                    if (case_img_count >= case_img_sum) {
                        imageDialog.dismiss();
                        tv_cache_case.setText("已缓存");
                        getCachae();
                    }
                }
                break;
        }
    }

    /**
     * The first call builds the dialog, shows it, and attaches the cancel listener, without
     * setting any progress. Later calls only reopen a hidden dialog and restore the stored count
     * and sum for the current `type`.
     */
    private void showDownDialog() {
        if (imageDialog == null) {
            imageDialog = new DownImageDialog(this);
            imageDialog.show();
            imageDialog.setCancelListener(new DownImageDialog.CancelListener() {
                @Override
                public void onCancelDownLoad() {
                    // Cancelling resets only the count and keeps the sum; it then posts a stop for
                    // the group that is current when cancel is pressed.
                    if (type == 1) {
                        product_img_count = 0;
                        EventBus.getDefault().post(new ControlImageDownEvent(1, false));
                    } else if (type == 2) {
                        case_img_count = 0;
                        EventBus.getDefault().post(new ControlImageDownEvent(2, false));
                    }
                }
            });
        } else if (!imageDialog.isShowing()) {
            imageDialog.show();
            if (type == 1) {
                imageDialog.setProgress(product_img_count, product_img_sum);
            } else if (type == 2) {
                imageDialog.setProgress(case_img_count, case_img_sum);
            }

        }
    }

    /**
     * The first call builds the dialog through createDialog; later calls reshow the same instance
     * with showDialog.
     */
    private void showClearCacheDialog() {
        if (dialogBuilder == null) {
            dialogBuilder = new CommonDialogBuilder();
            dialogBuilder.createDialog(this, R.layout.dialog_message, 0, 0, Gravity.CENTER);

            dialogBuilder.setText(R.id.tv_text, "是否清除缓存？");
            dialogBuilder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.cancle();
                }
            });
            dialogBuilder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm path closes the prompt, shows a loading dialog, sets isClear,
                    // disables the cache rows, and stops DownService before the clear is
                    // scheduled. The timer result is observed on the main thread because
                    // clearCaching updates views and shows toasts.
                    dialogBuilder.cancle();
                    showLoadDialog("正在清除...");
                    isClear = true;
                    viewEnabled(false);
                    stopService(new Intent(getmActivity(), DownService.class));
                    // 延时一秒后清除缓存
                    Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long integer) throws Exception {
                                    clearCaching();
                                }
                            });
                }
            });
        } else {
            dialogBuilder.showDialog();
        }
    }

    //清除缓存
    private void clearCaching() {
        try {
            // Other activities are closed first. The app's Realm is closed before deleteRealm
            // because Realm refuses to delete a file that still has open instances.
            AppMgr.getInstance().killAllActivityExceptOne(SettingActivity.class);
            // 清除本地库
            AppApplication.getInstance().closeRealm();
            Realm.deleteRealm(AppApplication.realmConfig);
            // 清除缓存数据
            String loginInfo = SPUtils.getInstance().getString(LoginTag.LOGIN_INFO.name(), "");
            String token = SPUtils.getInstance().getString(LoginTag.USER_TOKEN.name(), "");
            String userId = SPUtils.getInstance().getString(LoginTag.USER_ID.name(), "");
            // This local variable shadows the field of the same name; the field keeps its current
            // value.
            String is_automate = SPUtils.getInstance().getString(DownTag.AUTOMATE.name(), "1");
            SPUtils.getInstance().clear();
            SPUtils.getInstance().put(LoginTag.LOGIN_INFO.name(), loginInfo);
            SPUtils.getInstance().put(LoginTag.USER_TOKEN.name(), token);
            SPUtils.getInstance().put(LoginTag.USER_ID.name(), userId);
            SPUtils.getInstance().put(DownTag.AUTOMATE.name(), is_automate);
            // 删除本地缓存文件
            FileUtils.deleteFilesInDir(Constants.SDCARD_ROOT_PATH);
            FileUtils.deleteFilesInDir(Constants.SDCARD_HIDE_PATH);

            tv_cache_produce.setText("未缓存");
            tv_cache_template.setText("未缓存");
            tv_cache_case.setText("未缓存");
            hideLoadDialog();
            viewEnabled(true);
            showToast("缓存清除完毕");
            getCachae();
            // DownService is restarted after the clear; from API level O onward it is started with
            // startForegroundService, and on older versions with startService.
            Intent intent = new Intent(this, DownService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            hideLoadDialog();
            viewEnabled(true);
            Intent intent = new Intent(this, DownService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    /**
     * Only the cache-related rows are toggled; ll_black and tv_out stay clickable while a clear is
     * in progress.
     */
    private void viewEnabled(boolean enabled) {
        ll_product.setEnabled(enabled);
        ll_case.setEnabled(enabled);
        ll_template.setEnabled(enabled);
        layout_cache.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_product:
                // The flag is re-read at click time instead of using the value loaded in initData.
                product_img_is = SPUtils.getInstance().getString(DownTag.PRODUCT_IMG_IS.name(), "");
                if (!"1".equals(product_img_is)) {
                    tv_cache_produce.setText("未缓存");
                    // `type` is set before the network check, so even a click that stops at the
                    // no-network toast changes which group the dialog follows.
                    type = 1;
                    if (!SystemUtil.isNetworkConnected(getmActivity())) {
                        showToast(getResources().getString(R.string.not_net));
                        return;
                    }
                    // The permission result arrives asynchronously; only when it is granted is the
                    // start event for group 1 posted and the progress dialog shown.
                    mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean isGranted) throws Exception {
                                    if (!isGranted) {
                                        showToast("请您先允许文件存储权限！");
                                        return;
                                    } else {
                                        EventBus.getDefault().post(new ControlImageDownEvent(1, true));
                                        showDownDialog();
                                    }
                                }
                            });
                } else {
                    tv_cache_produce.setText("已缓存");
                }
                break;
            case R.id.ll_case:
                // Same flow as the product row, but for group 2 and its own flag, label, and
                // counters.
                case_img_is = SPUtils.getInstance().getString(DownTag.CASE_IMG_IS.name(), "");
                if (!"1".equals(case_img_is)) {
                    tv_cache_case.setText("未缓存");
                    type = 2;
                    if (!SystemUtil.isNetworkConnected(getmActivity())) {
                        showToast(getResources().getString(R.string.not_net));
                        return;
                    }
                    mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean isGranted) throws Exception {
                                    if (!isGranted) {
                                        showToast("请您先允许文件存储权限！");
                                        return;
                                    } else {
                                        EventBus.getDefault().post(new ControlImageDownEvent(2, true));
                                        showDownDialog();
                                    }
                                }
                            });
                } else {
                    tv_cache_case.setText("已缓存");
                }
                break;

            case R.id.layout_cache:
                showClearCacheDialog();
                break;
            case R.id.ll_black:
                // Goes through onFinish, so MainActivity is reopened if a clear happened.
                onFinish();
                break;
            case R.id.tv_versions:
                jumpToActivity(VersionActivity.class);
                break;
            case R.id.ll_versionName:
                checkVer();
                break;
            case R.id.tv_deal:
                WebViewActivity.newIntent(this, ApiServer.PROTOCOL, "用户服务协议");
                break;
            case R.id.tv_policy:
                WebViewActivity.newIntent(this, ApiServer.POLICY, "隐私政策");
                break;
            case R.id.tv_cancellation:
                cancellationDialog();
                break;
            case R.id.tv_out:
                // Logging out blanks the token, the user ID, and the menu item but keeps
                // LOGIN_INFO. It then closes all activities and opens LoginActivity.
                SPUtils.getInstance().put(LoginTag.USER_TOKEN.name(), "");
                SPUtils.getInstance().put(LoginTag.USER_ID.name(), "");
                SPUtils.getInstance().put(DownTag.MENU_ITEM.name(), "");
                AppMgr.getInstance().killAllActivity();
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    private void checkVer() {
        PublicManager.getInstance().checkVersion(new JsonCallback<BaseResponse<CheckVer>>() {
            @Override
            public void onSuccess(Response response) {
                // The response may arrive after the screen is closing, in which case no dialog or
                // toast is shown.
                if (isFinishing()) {
                    return;
                }
                BaseResponse baseRespone = (BaseResponse) response.body();
                final CheckVer checkVer = (CheckVer) baseRespone.data;
                String build_version_num = checkVer.getBuild_version_num();
                int VERSION_CODE = 125;
                // The server's build number is parsed with NumberUtils and compared with the fixed
                // local code; for example, "126" is greater than 125 and shows the upgrade dialog,
                // while "125" shows the up-to-date toast.
                if (VERSION_CODE < NumberUtils.str2Int(build_version_num)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getmActivity())
                            .setTitle("版本升级").setMessage("检测到新版本，更新内容：\n" + checkVer.getContent())
                            .setPositiveButton("更新", (dialogInterface, i) -> {
                                // The update button opens the returned URL with ACTION_VIEW,
                                // leaving the download to whatever app handles the link.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(StringUtils.null2Length0(checkVer.getUrl()));
                                intent.setData(content_url);
                                startActivity(intent);
                            });
                    // When is_force is "1", the dialog has no "later" button and cannot be
                    // dismissed by back or an outside tap; any other value adds the "later"
                    // button.
                    if (!checkVer.getIs_force().equals("1")) {
                        builder.setNegativeButton("稍后更新", null);
                    } else {
                        builder.setCancelable(false);
                    }
                    builder.create().show();
                } else {
                    showToast("已经是最新版本");
                }
            }

            @Override
            public void onError(Response<BaseResponse<CheckVer>> response) {
                super.onError(response);
                // Only a non-empty exception message is shown, and a message containing "无更新" is
                // replaced with the up-to-date text.
                Throwable exception = response.getException();
                if (exception != null) {
                    if (!TextUtils.isEmpty(exception.getMessage())) {
                        String msg = exception.getMessage();
                        if (msg.contains("无更新")) {
                            msg = "已经是最新版本";
                        }
                        showToast(msg);
                    }
                }
            }
        });
    }

    private void onFinish() {
        // After a clear, clearCaching has closed every other activity, so MainActivity is started
        // again before this screen finishes.
        if (isClear) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private void cancellationDialog() {
        // A new dialog is built on each request, at 0.8 of the width, with a title and a warning
        // text.
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.createDialog(this, R.layout.dialog_message, 0.8f, 0f, Gravity.CENTER);
        builder.setText(R.id.tv_title, "注销账号");
        builder.setText(R.id.tv_text, "此操作会注销您的账号，注销后不能再登录此系统，是否确认操作？");
        builder.setOnClick(R.id.tv_cancel, view -> {
            builder.cancle();
        });
        builder.setOnClick(R.id.tv_ok, view -> {
            builder.cancle();
            // DownService is stopped before the removal request is sent.
            stopService(new Intent(this, DownService.class));
            removeAccount();
        });
    }

    private void removeAccount() {
        // On success, the token, the login info, and the saved account are blanked while USER_ID
        // is kept. All activities are then closed and LoginActivity is opened.
        LoginManager.getInstance().removeAccount(new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("账号注销成功");
                SPUtils.getInstance().put(LoginTag.USER_TOKEN.name(), "");
                SPUtils.getInstance().put(LoginTag.LOGIN_INFO.name(), "");
                SPUtils.getInstance().put(LoginTag.LOGIN_ACCOUNT.name(), "");
                AppMgr.getInstance().killAllActivity();
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and onFinish then applies the same MainActivity
        // relaunch rule used by the back row.
        super.onBackPressed();
        onFinish();
    }
}
