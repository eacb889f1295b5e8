/*
 * Scans a QR code with an embedded zxing CaptureFragment and redeems the decoded text through
 * MarketManager.scanCode. Each callback pauses the fragment first. An empty result, a failed
 * decode or a request error shows a tip dialog whose OK button resumes scanning. On success, a
 * "已核销" tip is shown, and a message delayed by 1500 ms closes this screen and opens
 * VerificationRecordActivity with the returned event id.
 */
package com.daltelin.briefstore.activity.campaign;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.MarketScanCode;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class SecondActivity extends BaseActivity {
    private ImageView iv_back;
    private CaptureFragment captureFragment;
    /**
     * Built on the first failure and reused afterwards; while it is showing, further decode
     * callbacks are ignored.
     */
    private CommonDialogBuilder dialog;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_second;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        captureFragment = new CaptureFragment();
        iv_back = findViewById(R.id.iv_back);
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        // analyzeCallback is a field initializer, so it is already set when this runs, even though
        // it is declared further down.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        iv_back.setOnClickListener(new OnBackClickListener());
    }

    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Results that arrive while the dialog is up are dropped, so no second dialog or
            // request starts.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            // Pausing stops scanning until the dialog's OK button resumes it; on success the
            // fragment stays paused until the screen closes.
            captureFragment.onPause();
            if (TextUtils.isEmpty(result)) {
                showDialog();
            } else {
                scanCode(result);
            }
        }

        @Override
        public void onAnalyzeFailed() {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            captureFragment.onPause();
            showDialog();
        }
    };


    private void scanCode(String coupon_num) {
        MarketManager.getInstance().scanCode(coupon_num, new DialogCallback<BaseResponse<MarketScanCode>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketScanCode>> response) {
                super.onSuccess(response);
                MarketScanCode data = response.body().data;
                showTipWindow("已核销");
                Message message = new Message();
                message.what = 0;
                message.obj = data.getEvent_id();
                // The 1500 ms delay leaves the tip visible before handleMessage closes this
                // screen.
                handler.sendMessageDelayed(message, 1500);
            }

            @Override
            public void onError(Response response) {
                // Any request failure shows the same tip dialog, and scanning stays paused until
                // OK is tapped.
                showDialog();
            }
        });
    }

    private void showDialog() {
        // The first call only builds the dialog through createDialog; later calls reuse it and
        // call showDialog.
        if (dialog == null) {
            dialog = new CommonDialogBuilder();
            dialog.createDialog(this, R.layout.dialog_tip, 0.9f, 0, Gravity.CENTER);
            dialog.setOnClick(R.id.tv_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancle();
                    captureFragment.onResume();
                }
            });
        } else {
            dialog.showDialog();
        }
    }

    /**
     * Handles only the delayed success message: what is not checked, and obj carries the event id.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            finish();
            VerificationRecordActivity.newInstance(getmActivity(), (String) msg.obj);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops a pending success message so that finish and the record screen launch cannot run
        // after this activity is destroyed, for example when back is pressed within 1500 ms.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
