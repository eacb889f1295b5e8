/*
 * Wraps the JSON callback with a loading dialog and user-facing error toasts. The dialog is
 * created during construction, and a handler then shows it on message 1 (sent from onStart) and
 * dismisses it on message 2 (sent from onSuccess and onFinish). In onError, known exception
 * messages are replaced with friendlier text before being toasted.
 */
package com.daltelin.briefstore.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.daltelin.briefstore.util.DialogUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.LoadingDialog;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

/**
 * okgo网络请求回调
 */

public abstract class DialogCallback<T> extends JsonCallback<T> {

    private Activity mActivity;
    private LoadingDialog loadingDialog;
    /**
     * The initializer runs before any constructor body, so the dialog is wanted by default. The
     * third constructor overrides this before initDialog reads it.
     */
    private boolean isShow = true;
    private WeakReference<Activity> mReference;

    public DialogCallback(Activity activity) {
        super();
        initDialog(activity);
    }

    public DialogCallback(Activity activity, Type type) {
        super(type);
        initDialog(activity);
    }

    public DialogCallback(Activity activity,boolean isShow) {
        super();
        // This must come before initDialog, which reads isShow to decide whether to create the
        // dialog.
        this.isShow=isShow;
        initDialog(activity);
    }

    /**
     * Dialog提示
     * @param activity 有context和activity 有了activity就为通用
     */
    private void initDialog(Activity activity) {
        this.mActivity = activity;
        mReference = new WeakReference<Activity>(mActivity);
        // With no activity or isShow false, loadingDialog stays null. The handler's null checks
        // then turn every show and dismiss into a no-op.
        if(mReference.get()!=null&&isShow) loadingDialog = DialogUtil.showLoading(activity, "内容加载中");
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the callback, so
     * both messages are processed on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    handler.removeMessages(1);
                    // Showing a dialog on a finishing or collected activity is avoided by checking
                    // the weak reference and isFinishing first.
                    if(getAct()!=null&&!getAct().isFinishing())if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
                    break;
                case 2:
                    handler.removeMessages(2);
                    if(getAct()!=null&&!getAct().isFinishing())if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(Response<T> response) {
        // Both onSuccess and onFinish send message 2. The second one finds the dialog no longer
        // showing and does nothing.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Throwable exception = response.getException();
        // Errors with a null or empty message show no toast. The checks run in order, so a later
        // match overwrites an earlier one. For example, "Unable to resolve host example" is
        // replaced by the no-network text, and any unmatched message is shown as is.
        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
            String message = exception.getMessage();
            if (message.contains("http response code is 404 or 5xx")) message = "服务器出错，请稍后重试!";
            if (message.contains("Unable to resolve host")) message = "当前没有网络连接，请检查网络并重试";
            if (message.contains("java.lang.IllegalStateException: Expected")) message = "服务器出错，请稍后重试!";
            ToastUtil.showToastLONG(message);
        }
    }

    @Override
    public void onFinish() {
        handler.sendEmptyMessage(2);
    }

    private Activity getAct(){
        return mReference.get();
    }

}
