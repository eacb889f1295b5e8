/*
 * Base for a share sheet with chat, Moments, save and cancel buttons. Subclasses supply the three
 * actions, and each tap dismisses the sheet before running its action. Save first requests the
 * permissions in Constants.readPermissions through RxPermissions. It runs onShareSave only if they
 * are granted; otherwise a toast asks for storage permission.
 */
package com.daltelin.briefstore.widget.pop;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public abstract class ShareDefaultPop extends BasePop implements View.OnClickListener {

    private TextView tv_share_wechat, tv_share_moments, tv_share_share, tv_cancel;
    /**
     * Built in the constructor from the activity, which RxPermissions needs to make its request.
     */
    protected RxPermissions mRxPermissions;

    public ShareDefaultPop(FragmentActivity context) {
        super(context);
        View view = View.inflate(context, R.layout.window_share_default, null);
        setContentView(view);
        // Full width, with height following the content.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mRxPermissions = new RxPermissions(context);
        tv_share_wechat = view.findViewById(R.id.tv_share_wechat);
        tv_share_moments = view.findViewById(R.id.tv_share_moments);
        tv_share_share = view.findViewById(R.id.tv_share_share);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_share_wechat.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);
        tv_share_share.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // Not focusable and outside touches are not set to close it.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
    }

    public abstract void onShareWeChat();

    public abstract void onShareMoments();

    public abstract void onShareSave();


    /**
     * Answers false to the base class's full-screen query.
     */
    @Override
    protected boolean isFullScreen() {
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                dismiss();
                onShareWeChat();
                break;
            case R.id.tv_share_moments:
                dismiss();
                onShareMoments();
                break;
            case R.id.tv_share_share:
                dismiss();
                // Runs after dismiss; RxPermissions emits a Boolean that is true only when every
                // requested permission is granted.
                mRxPermissions.request(Constants.readPermissions).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            ToastUtil.showToastSHORT("请您先允许文件存储权限！");
                        } else {
                            onShareSave();
                        }
                    }
                });
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
