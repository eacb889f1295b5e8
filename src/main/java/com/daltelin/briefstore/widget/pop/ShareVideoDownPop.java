/*
 * Downloads a video into the app's video folder while a circular bar shows the percent done. All
 * of this starts in the constructor, so the popup begins work as soon as it is built. On success
 * it shows a success tip and, depending on the type code, posts a case or product download record.
 * It then asks the media scanner to index the new file and closes itself. Cancelling, or any
 * dismiss, stops every PRDownloader task, not only this one.
 */
package com.daltelin.briefstore.widget.pop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.util.LogUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * 视频分享下载弹框
 */
public class ShareVideoDownPop extends BasePop {

    /**
     * Kept so the success tip can be anchored to this activity's decor view.
     */
    private Activity activity;
    private CircleProgressBar custom_progress;
    private TextView tv_cancel;
    /**
     * Sent with the download record once the file is saved.
     */
    private String video_id;


    public ShareVideoDownPop(Activity context, String video_path, String video_id, String video_type) {
        super(context);

        this.activity = context;
        this.video_id = video_id;
        View view = View.inflate(context, R.layout.window_share_down, null);
        setContentView(view);
        // Not focusable and not closed by outside taps, so the popup stays up until the download
        // ends or cancel is pressed.
        setFocusable(false);
        setOutsideTouchable(false);

        custom_progress = view.findViewById(R.id.custom_progress);
        custom_progress.setProgress(0);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                PRDownloader.cancelAll();
            }
        });


        // Only the file name part of the relative path names the saved file; the download URL is
        // built from the full path.
        File file = new File(Constants.SDCARD_ROOT_PATH, video_path);

        PRDownloader.download(ApiManager.createImgURL(video_path), Constants.SDCARD_VIDEO, file.getName())
                .build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Fraction of bytes received: 2,500,000 of 10,000,000 gives 0.25, which
                        // the next line turns into 25 on the bar's 0 to 100 scale.
                        double pro = (double) progress.currentBytes / progress.totalBytes;
                        custom_progress.setProgress((int) (100 * pro));
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        showTipWindow("保存成功");
                        // "1" records a case download and "2" a product download; any other code
                        // records nothing.
                        if ("1".equals(video_type)) {
                            setCaseVideoDownload();
                        } else if ("2".equals(video_type)) {
                            setProductVideoDownload();
                        }
                        // The scan intent points at the same folder and name passed to download,
                        // so the gallery can list the saved video.
                        AppApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + Constants.SDCARD_VIDEO + file.getName())));

                        dismiss();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // The popup stays open on failure; only a short toast is shown.
                        ToastUtil.showToastSHORTSync("视频下载失败");
                    }
                });
    }


    private TipPop tipPop;

    /**
     * One tip popup is reused for the life of this popup and created on first use.
     */
    public void showTipWindow(String str) {
        if (tipPop == null) {
            tipPop = new TipPop(activity);
        }
        tipPop.setTipStr(str, TipPop.TYPE_SUCCESS);
        tipPop.showCenter(activity.getWindow().getDecorView());
    }




    @Override
    public void dismiss() {
        // Cancelling all downloads before closing means dismissing mid-download also stops the
        // transfer.
        PRDownloader.cancelAll();
        super.dismiss();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }


    /**
     * 记录案例视频下载
     */
    private void setCaseVideoDownload() {
        // Only success is logged; a failed record call has no effect on the user.
        CaseManager.getInstance().setCaseVideoDownload(video_id, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response response) {
                LogUtils.d("埋点==", "案例视频下载埋点");
            }
        });
    }

    /**
     * 记录产品视频下载
     */
    private void setProductVideoDownload() {
        ProductManager.getInstance().setProductVideoDownload(video_id, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response response) {
                LogUtils.d("埋点==", "产品视频下载埋点");
            }
        });
    }
}
