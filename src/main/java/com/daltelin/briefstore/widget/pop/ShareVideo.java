/*
 * Full-screen popup that downloads a platform's video as soon as it is built, shows its progress,
 * and then offers a button to open that platform's app. video_type selects where events are
 * reported: "1" goes to CaseManager, "2" to ProductManager, and any other value reports nothing. A
 * finished download triggers a media scan and a download report; opening an installed app sends a
 * forward report with a numeric platform code from getType. dismiss cancels every PRDownloader
 * task before closing.
 */
package com.daltelin.briefstore.widget.pop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.daltelin.briefstore.bean.ShareVideoPlatform;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.util.ApkUtil;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.LogUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.lzy.okgo.model.Response;

import java.io.File;

public class ShareVideo extends BasePop implements View.OnClickListener{

    private CircleProgressBar custom_progress;
    private LinearLayout ll_progress;
    private TextView tv_title,tv_content,btn_guide,tv_progress;
    private ImageView btn_cancel,btn_open;

    private ShareVideoPlatform platform;
    private String video_path,video_id,video_type;
    private Activity activity;

    /**
     * Not focusable and not dismissed by outside touches, so it closes only through btn_cancel,
     * btn_open or dismiss.
     */
    public ShareVideo(Activity context,ShareVideoPlatform item,String path,String video_id,String video_type) {
        super(context);
        View view = View.inflate(context, R.layout.window_share_video,null);
        setContentView(view);
        setFocusable(false);
        setOutsideTouchable(false);

        platform = item;
        video_path = path;
        this.video_id = video_id;
        this.video_type = video_type;
        activity = context;

        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        btn_guide = view.findViewById(R.id.btn_guide);
        tv_progress = view.findViewById(R.id.tv_progress);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_open = view.findViewById(R.id.btn_open);
        custom_progress = view.findViewById(R.id.custom_progress);
        ll_progress = view.findViewById(R.id.ll_progress);

        // 设置基本信息
        tv_title.setText(platform.getType_name() +"分享");
        tv_content.setText(String.format("文案已复制，点击下方按钮，跳转到%sAPP进行分享。",platform.getType_name()));
        btn_guide.setText("【新手向导】"+item.getType_name()+"分享教程");
        GlideUtil.displayCacheImgSmall(mContext,ApiManager.createImgURL(item.getBtn_img()),btn_open);

        // The guide button is shown only for a non-empty guide list. This keeps showGuide, which
        // reads element 0, from running on an empty list.
        if (platform.getSlist() != null && !platform.getSlist().isEmpty()){
            btn_guide.setVisibility(View.VISIBLE);
        }else{ //没有引导 隐藏此按钮
            btn_guide.setVisibility(View.GONE);
        }

        btn_cancel.setOnClickListener(this);
        btn_open.setOnClickListener(this);
        btn_guide.setOnClickListener(this);

        // 开始下载视频
        downVideo();

        // Returning true consumes every touch on the content root, so taps on empty areas do
        // nothing.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_guide:
                showGuide();
                break;
            case R.id.btn_open: //立即打开APP
                dismiss();
                openApp();
                break;
        }
    }

    // 打开APP
    private void openApp(){
        // An installed app is launched by package name and then reported. Otherwise the platform's
        // Android site opens through ACTION_VIEW, and nothing happens when that URL is empty.
        String packageName = platform.getAndroid_pack();
        if (ApkUtil.isAppInstalled(mContext,packageName)){
            ApkUtil.openApp(mContext,packageName);

            //埋点
            if ("1".equals(video_type)){
                setCaseVideoTurnon();
            }else if ("2".equals(video_type)){
                setProductVideoTurnon();
            }

        }else{
            String url = platform.getAndroid_site();
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            }
        }
    }

    // 下载视频
    private void downVideo(){
        // The File is used only for its last path segment. For a video_path of "a/b/clip.mp4" the
        // download is saved as "clip.mp4" under Constants.SDCARD_VIDEO.
        File file = new File(Constants.SDCARD_ROOT_PATH,video_path);
        PRDownloader.download(ApiManager.createImgURL(video_path), Constants.SDCARD_VIDEO, file.getName())
                .build().setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {

                // Percent is the integer share of total bytes. 5,000,000 of 20,000,000 gives 0.25,
                // so 25 is shown next to the total size formatted by FileUtils.
                double pro = (double) progress.currentBytes / progress.totalBytes;
                int current = (int) (pro * 100);
                custom_progress.setProgress(current);

                String size = FileUtils.byte2FitMemorySize(progress.totalBytes);
                tv_progress.setText("下载中"+ size +"/"+  current + "%");
            }
        }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                //通知媒体库扫描，添加到相册
                AppApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+Constants.SDCARD_VIDEO + file.getName())));
                // The progress block is swapped for the open button only on success.
                ll_progress.setVisibility(View.GONE);
                btn_open.setVisibility(View.VISIBLE);

                if ("1".equals(video_type)){
                    setCaseVideoDownload();
                }else if ("2".equals(video_type)){
                    setProductVideoDownload();
                }
            }

            @Override
            public void onError(com.downloader.Error error) {
                // On error only a toast appears. The progress block stays visible and the open
                // button stays hidden.
                ToastUtil.showToastSHORTSync("视频下载失败");
            }
        });
    }

    private void showGuide(){
        // The guide shows the tips of the first guide entry, centered on the activity's decor
        // view.
        ShareGuidePop guidePop = new ShareGuidePop(mContext,platform.getSlist().get(0).getTip_list());
        guidePop.showCenter(activity.getWindow().getDecorView());
    }

    // 消失前先停止下载
    @Override
    public void dismiss() {
        // cancelAll stops every PRDownloader download in the app, not only the one this popup
        // started.
        PRDownloader.cancelAll();
        super.dismiss();
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    // 案例-下载视频 埋点
    private void setCaseVideoDownload(){
        // Download report for case videos. The callback only logs on success.
        CaseManager.getInstance().setCaseVideoDownload(video_id, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response response) {
                LogUtils.d("埋点==","案例视频下载埋点");
            }

        });
    }

    // 案例-转发视频 埋点
    private void setCaseVideoTurnon(){
        // Forward report for case videos. It sends the numeric platform code from getType along
        // with video_id.
        CaseManager.getInstance().setCaseVideoTurnon(video_id, getType(), new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response response) {
                LogUtils.d("埋点==","案例视频转发");
            }

        });
    }

    // 产品-下载视频 埋点
    private void setProductVideoDownload(){
        // Download report for product videos. Like the case version, it only logs on success.
        ProductManager.getInstance().setProductVideoDownload(video_id, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response response) {
                LogUtils.d("埋点==","产品视频下载埋点");
            }

        });
    }

    // 产品-转发视频 埋点
    private void setProductVideoTurnon(){
        ProductManager.getInstance().setProductVideoTurnon(video_id, getType(), new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response response) {
                LogUtils.d("埋点==","产品视频转发");
            }

        });
    }

    // 获取platform的类型
    private String getType(){
        // Four known platform names map to "1" to "4". Any other name keeps the default "5".
        String type="5";
        switch (platform.getType_name()){
            case "抖音":
                type = "1";
                break;
            case "快手":
                type = "2";
                break;
            case "微视":
                type = "3";
                break;
            case "小红书":
                type = "4";
                break;
        }
        return type;
    }

}
