/*
 * Fetches one brand content item by id and shows it in one of several forms: a large image scaled
 * to the screen width, an inline video player, a WebView page, a PDF in a bundled viewer, or a
 * vertical list of images. newIntent passes the id as an extra. initView wires the views and the
 * WebView, initData reads the id and requests the details, and the success callback stores dtlBean
 * and calls setData. setData maps cms_type to a display case and makes only the matching view
 * visible. The share button requests share data and fills a popup from the stored details. Back
 * presses first let the video player leave fullscreen, then walk back through WebView history, and
 * the lifecycle hooks pause, resume and destroy the WebView.
 */
package com.daltelin.briefstore.activity.brand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.BrandDtlBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.BrandManager;
import com.daltelin.briefstore.util.BASE64Encoder;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.ScreenUtils;
import com.daltelin.briefstore.widget.ProgressWebView;
import com.daltelin.briefstore.widget.bigimage.HighImageView;
import com.daltelin.briefstore.widget.pop.ShareTemplatePop;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BrandContentActivity extends BaseActivity {

    private TextView tv_bar_title;
    private FrameLayout fl_web;
    private RecyclerView recyclerView;
    private LinearLayout ll_title;
    private ImageView iv_share, iv_place;
    private JzvdStd mJzVideo;
    private HighImageView iv_big;
    private FrameLayout fl_content;

    private ProgressWebView webView;
    private MyWebChromeClient mMyWebChromeClient;

    private LinearLayout ll_black;

    /**
     * Stays null until getCmsInfo succeeds, so setData and showSharePop return early before that.
     */
    private BrandDtlBean dtlBean = null;
    private String brand_id;
    private ShareTemplatePop sharePop;
    private BaseViewAdapter<BrandDtlBean.Image> imageAdapter;

    /**
     * Raw image paths from the image-list case, handed to the full-screen viewer with the tapped
     * position. Indexes match the adapter rows because both are filled from the same img_arr in
     * the same order.
     */
    private ArrayList<String> show_urls = new ArrayList<>();

    /**
     * The id travels as the "brand_id" extra, which initData reads back before requesting the
     * details.
     */
    public static void newIntent(Context context, String brand_id) {
        Intent intent = new Intent(context, BrandContentActivity.class);
        intent.putExtra("brand_id", brand_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_brand_content;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        ll_title = findViewById(R.id.ll_title);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        iv_place = findViewById(R.id.iv_place);
        fl_content = findViewById(R.id.fl_content);
        mJzVideo = findViewById(R.id.jz_video);
        recyclerView = findViewById(R.id.recyclerView);
        iv_share = findViewById(R.id.iv_share);
        iv_big = findViewById(R.id.iv_big);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Spaces list rows 10dp apart, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(10, this)));
        tv_bar_title.setText("内容详情");
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // backPress returns true when the player consumed the press, for example by
                // leaving fullscreen, so the screen stays open in that case.
                if (JzvdStd.backPress()) {
                    return;
                }
                finish();
            }
        });
        fl_web = findViewById(R.id.fl_web);
        webView = findViewById(R.id.webView);
        // The WebView must be configured here because setData may call loadUrl as soon as the
        // details arrive.
        initWebView();

        imageAdapter = new BaseViewAdapter<BrandDtlBean.Image>(R.layout.item_brand_image) {
            @Override
            protected void convert(BaseViewHolder helper, BrandDtlBean.Image item) {

                final ImageView imageView = helper.getView(R.id.iv_cover);
                // Rows are recycled, so the placeholder is reset first; otherwise a reused row
                // would show the previous row's bitmap until the new one loads.
                imageView.setImageResource(R.mipmap.icon_place_big);
                Glide.with(getmActivity())
                        .asBitmap()
                        .load(ApiManager.createImgURL(item.getImg_path()))
                        .into(new CustomTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The bitmap can arrive after the screen is closing, and resizing
                                // views at that point is skipped.
                                if (getmActivity().isFinishing()) {
                                    return;
                                }
                                int imgWidth = resource.getWidth();
                                int imgHeight = resource.getHeight();

                                int width = ScreenUtils.getScreenWidth(getmActivity());
                                float siz = (float) imgWidth / ScreenUtils.getScreenWidth(getmActivity());
                                // Keeps the aspect ratio at full screen width. For example, a
                                // 540x900 image on a 1080-wide screen gives siz 0.5 and a height
                                // of 1800.
                                int heigth = (int) (imgHeight / siz);
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.height = heigth;
                                layoutParams.width = width;
                                imageView.setLayoutParams(layoutParams);

                                imageView.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
        };
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the whole path list plus the index so the viewer opens on the tapped
                // image.
                ShowImageActivity.newIntent(getmActivity(), show_urls, position);
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share data is fetched again on every tap and not cached.
                getCmsShareImg();
            }
        });

    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // 让WebView能够执行javascript
        webSettings.setJavaScriptEnabled(true);
        // 让JavaScript可以自动打开windows
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        // Together with overview mode, this makes pages use a wide viewport and start zoomed out
        // to fit the screen width.
        webSettings.setUseWideViewPort(true);
        // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setDomStorageEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets HTTPS pages load some HTTP resources. The setter exists only from Lollipop,
            // hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //自定义处理WebChromeClient
        mMyWebChromeClient = new MyWebChromeClient();
        // The custom chrome client handles fullscreen video requested by web pages.
        webView.setWebChromeClient(mMyWebChromeClient);
    }


    @Override
    public void initData() {
        super.initData();
        // brand_id is read before the request because both getCmsInfo and getCmsShareImg send it.
        brand_id = getIntent().getStringExtra("brand_id");
        getCmsInfo();
    }

    /**
     * Maps cms_type in two steps. For example, "5" becomes case 4 (PDF), while "4" and "6" become
     * cases 2 and 3, which share the plain web path. Any other value gives -1, which matches no
     * case, so nothing is shown.
     */
    private void setData() {
        if (dtlBean == null) {
            return;
        }
       /*
        2 图片
        3 视频
        4 网页
        5 pdf
        6 网页
        7 图片列表
        * */
        String cms_type = dtlBean.getCms_type();
        int type = -1;
        switch (cms_type) {
            case "2":
                type = 0;
                break;
            case "3":
                type = 1;
                break;
            case "4":
                type = 2;
                break;
            case "5":
                type = 4;
                break;
            case "6":
                type = 3;
                break;
            case "7":
                type = 5;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                iv_place.setVisibility(View.VISIBLE);
                // Runs on the io scheduler. It downloads the image, decodes it, scales it to
                // screen width, re-encodes it as JPEG at quality 100 and emits the bytes to the
                // main thread.
                Observable.create(new ObservableOnSubscribe<byte[]>() {
                    @Override
                    public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                        try {
                            URL url = new URL(ApiManager.createImgURL(dtlBean.getImg_path(), ApiManager.IMG_F));
                            InputStream inputStream = url.openStream();

                            Bitmap bitmap;
                            try {
                                // The stream is closed in finally even if decoding fails. If
                                // decoding yields null, getWidth throws, the catch reports it
                                // through onError, and the failure toast is shown.
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            } finally {
                                inputStream.close();
                            }
                            int imgWidth = bitmap.getWidth();
                            int imgHeight = bitmap.getHeight();
                            // The size goes into fields because the main-thread consumer passes
                            // the same dimensions to iv_big.
                            widthImg = ScreenUtils.getScreenWidth(getmActivity());
                            float siz = (float) imgWidth / ScreenUtils.getScreenWidth(getmActivity());
                            heightImg = (int) (imgHeight / siz);
                            Bitmap bitmapNew = Bitmap.createScaledBitmap(bitmap, widthImg, heightImg, true);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmapNew.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            byte[] bytes = baos.toByteArray();

                            emitter.onNext(bytes);
                            emitter.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }


                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<byte[]>() {
                            @Override
                            public void accept(byte[] bytes) throws Exception {
                                if (getmActivity().isFinishing()) {
                                    return;
                                }
                                // The bitmap replaces the placeholder only when a non-trivial byte
                                // array came back.
                                if (bytes != null && bytes.length >= 2) {
                                    iv_big.setVisibility(View.VISIBLE);
                                    iv_place.setVisibility(View.GONE);
                                    // HighImageView gets the encoded bytes together with the
                                    // scaled width and height computed on the io thread.
                                    iv_big.setImage(bytes, widthImg, heightImg);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (getmActivity().isFinishing()) {
                                    return;
                                }
                                // Failure keeps the placeholder visible and only shows a toast.
                                showToast("图片加载失败");
                            }
                        });


                break;
            case 1:
                mJzVideo.setVisibility(View.VISIBLE);
                // The video path is resolved through createImgURL like the image paths, and
                // playback starts at once.
                mJzVideo.setUp(ApiManager.createImgURL(dtlBean.getVideo_path()), dtlBean.getTitle());
                mJzVideo.startVideo();
                break;
            case 2:
            case 3:
                showToast("内容加载中，请稍后");
                fl_web.setVisibility(View.VISIBLE);
                // Cases 2 and 3 load the resolved URL as is.
                webView.loadUrl(ApiManager.createImgURL(dtlBean.getOut_url()));
                break;
            case 4:
                showToast("内容加载中，请稍后");
                fl_web.setVisibility(View.VISIBLE);
                String path = ApiManager.createImgURL(dtlBean.getOut_url());
                // A ".pdf" URL is UTF-8 encoded, then Base64 encoded, and passed as the file
                // parameter of the pdf.js viewer in the app assets. Other URLs in this case load
                // directly.
                if (path.endsWith(".pdf")) {
                    byte[] bytes = null;
                    try {
                        bytes = path.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (bytes != null) {
                        path = new BASE64Encoder().encode(bytes);
                    }
                    path = "file:///android_asset/pdf_js/web/viewer.html?file=" + path;
                }
                webView.loadUrl(path);
                break;
            case 5:
                // The adapter gets the same list the loop below reads, so row positions and
                // show_urls indexes correspond.
                imageAdapter.setNewData(dtlBean.getImg_arr());
                recyclerView.setVisibility(View.VISIBLE);
                List<BrandDtlBean.Image> list = dtlBean.getImg_arr();
                if (list != null && !list.isEmpty()) {
                    for (BrandDtlBean.Image image : list) {
                        // Stores raw paths, while the adapter resolves each one through
                        // createImgURL for display.
                        show_urls.add(image.getImg_path());
                    }
                }
                break;
        }
    }
    /**
     * Written by the io-thread image task and read in its main-thread consumer. They stay 0 until
     * that task succeeds.
     */
    private int widthImg = 0;
    private int heightImg = 0;

    private void getCmsShareImg() {
        BrandManager.getInstance()
                .getCmsShareImg(brand_id, new DialogCallback<BaseResponse<ShareBean>>(this) {
                    @Override
                    public void onSuccess(Response response) {
                        // The body is unwrapped before the isFinishing check, and the popup opens
                        // only while the screen is still open.
                        BaseResponse<ShareBean> baseRespone = (BaseResponse<ShareBean>) response.body();
                        ShareBean bean = baseRespone.data;
                        if (isFinishing()) {
                            return;
                        }
                        showSharePop(bean);
                    }
                });
    }

    private void getCmsInfo() {
        BrandManager.getInstance()
                .getCmsInfo(brand_id, new DialogCallback<BaseResponse<BrandDtlBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<BrandDtlBean>> response) {
                        // Replaces the stored details, then renders them right away in the
                        // callback.
                        dtlBean = response.body().data;
                        setData();
                    }
                });
    }

    private void showSharePop(ShareBean bean) {
        if (dtlBean == null) {
            return;
        }
        // The popup is built on the first share and reused later. setData refreshes its contents
        // from the current details each time.
        if (sharePop == null) {
            sharePop = new ShareTemplatePop(this);
        }
        sharePop.setData(bean, dtlBean.getTitle(),
                "[ 品牌·" + dtlBean.getType_name() + " ]",
                "感受明岚美好生活", dtlBean.getCover_img_path(), false);
        // Shown centred over the window's decor view.
        sharePop.showCenter(getWindow().getDecorView());
    }

    @Override
    public void onBackPressed() {
        if (JzvdStd.backPress()) {
            return;
        }
        // After the video player, back steps through WebView history, and the screen closes only
        // when there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes WebView timers and playback paused in onPause.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // Stops all player instances so video does not keep playing in the background.
        Jzvd.releaseAllVideos();
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy finishes tearing down the activity.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Landscape switches the window to fullscreen, and portrait clears that flag and forces
        // the status bar back.
        switch (config.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // 横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * Hosts the page's fullscreen video view inside fl_web. mCustomView is non-null exactly while
     * such a view is shown.
     */
    private class MyWebChromeClient extends ProgressWebView.WebChromeClient {
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        //播放网络视频时全屏会被调用的方法
        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // 如果一个视图已经存在，那么立刻终止
            if (mCustomView != null) {
                // Only one fullscreen view at a time; a second request is declined at once by
                // reporting it hidden.
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            // The video view takes over fl_web while the WebView and title bar are hidden, and the
            // screen is forced to landscape.
            fl_web.addView(mCustomView);
            mCustomViewCallback = callback;
            webView.setVisibility(View.GONE);
            ll_title.setVisibility(View.GONE);
            //强制转屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        //视频播放退出全屏会被调用的
        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onHideCustomView() {
            // The WebView and title come back even when no custom view was recorded.
            webView.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            } else {
                mCustomView.setVisibility(View.GONE);
                fl_web.removeView(mCustomView);
                // Tells the WebView the fullscreen view is gone. Clearing mCustomView lets the
                // next fullscreen request through, and portrait is restored.
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            super.onHideCustomView();
        }
    }
}
