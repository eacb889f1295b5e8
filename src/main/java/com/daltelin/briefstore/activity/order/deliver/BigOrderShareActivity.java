/*
 * Lets the user review, edit and share a big-order summary as a WeChat mini-program card. initData
 * reads the order id and fetches the order info, which fills the head image and the three text
 * fields and records the server head image in order_headimg. Tapping the change icon goes picker,
 * then square crop, then onActivityResult, which stores the cropped file in path and previews it.
 * Tapping share checks the three fields first. It then shares with order_headimg when no image was
 * picked, or uploads path and shares with the returned URL.
 */
package com.daltelin.briefstore.activity.order.deliver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.MarketGrandOrderInfo;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 大单分享
 */
public class BigOrderShareActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private ImageView iv_head;
    private ImageView iv_change;
    private TextView tv_share;
    private EditText et_customer_shop_info;
    private EditText et_follow_info;
    private EditText et_lightspot;

    private String order_id;
    /**
     * Server-side head image from the order info; used as the share image when the user has not
     * picked a new one.
     */
    private String order_headimg = "";
    private LoginBean loginBean;
    /**
     * Fixed card image (big_share resource) sent as the thumbnail of every mini-program share.
     */
    private Bitmap coverBitmap;
    private UCrop uCrop;
    private UCrop.Options options;
    /**
     * Edge length in pixels for the crop: used as both aspect sides (1080:1080, i.e. 1:1) and as
     * the maximum output size.
     */
    private int width = 1080;
    /**
     * Local path of the cropped image; stays null until a crop succeeds, and its emptiness decides
     * whether sharing uploads first.
     */
    private String path;

    /**
     * Starts this screen for one order; the id travels as the "order_id" extra that initData reads
     * back.
     */
    public static void newInstance(Context context, String order_id) {
        Intent intent = new Intent(context, BigOrderShareActivity.class);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_big_order_share;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_change = (ImageView) findViewById(R.id.iv_change);
        tv_share = (TextView) findViewById(R.id.tv_share);
        et_customer_shop_info = (EditText) findViewById(R.id.et_customer_shop_info);
        et_follow_info = (EditText) findViewById(R.id.et_follow_info);
        et_lightspot = (EditText) findViewById(R.id.et_lightspot);

        tv_bar_title.setText("大单分享");
        // Cached here because the share title later reads the user's real name and shop from it.
        loginBean = LoginManager.getInstance().getLoginBean();
        // Crop options must exist before uCropPhoto runs, since it passes them to UCrop.
        initCrop();
    }

    private void initCrop() {
        //裁剪系配置
        options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setCompressionQuality(90);
        options.setToolbarColor(Color.parseColor("#000000"));
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
    }

    /***
     * 裁剪为正方形
     */
    private void uCropPhoto(Uri photoUri) {
        // Time plus a random UUID gives each crop output a distinct file in the cache directory,
        // so repeated crops do not overwrite each other.
        String name = System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
        Uri uri = Uri.fromFile(new File(getCacheDir(), name));
        uCrop = UCrop.of(photoUri, uri)
                .withAspectRatio(width, width)
                .withMaxResultSize(width, width)
                .withOptions(options);
        uCrop.start(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        iv_change.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        et_customer_shop_info.setOnTouchListener(new MyOnTouchListener());
        et_follow_info.setOnTouchListener(new MyOnTouchListener());
        et_lightspot.setOnTouchListener(new MyOnTouchListener());
    }

    @Override
    public void initData() {
        super.initData();
        order_id = getIntent().getStringExtra("order_id");
        coverBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.big_share);
        getShareEventGrandOrderInfo();
    }

    @Override
    public void onClick(View v) {
        // Only the change icon and the share button register this listener; the back row has its
        // own.
        switch (v.getId()) {
            case R.id.iv_change:
                addImage();
                break;
            case R.id.tv_share:
                if (TextUtils.isEmpty(et_customer_shop_info.getText().toString())) {
                    showToast("请输入客户进店情况");
                    return;
                }
                if (TextUtils.isEmpty(et_follow_info.getText().toString())) {
                    showToast("请输入后期跟进情况");
                    return;
                }
                if (TextUtils.isEmpty(et_lightspot.getText().toString())) {
                    showToast("请输入成交亮点");
                    return;
                }
                // No cropped file means the user kept the original image, so the stored server
                // head image is shared without an upload.
                if (TextUtils.isEmpty(path)) {
                    shareEventGrandOrder(order_headimg);
                } else {
                    upImage();
                }
                break;
        }
    }

    private void getShareEventGrandOrderInfo() {
        // DialogCallback is built with this activity, presumably to tie its loading dialog to the
        // screen while the request runs.
        MarketManager.getInstance().getShareEventGrandOrderInfo(order_id, new DialogCallback<BaseResponse<MarketGrandOrderInfo>>
                (this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketGrandOrderInfo>> response) {
                super.onSuccess(response);
                MarketGrandOrderInfo orderInfo = response.body().data;
                // Stored so a share without a new picture can reuse the existing head image.
                order_headimg = orderInfo.getOrder_headimg();
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(orderInfo.getOrder_headimg()), iv_head);
                et_customer_shop_info.setText(orderInfo.getCustomer_shop_info());
                et_follow_info.setText(orderInfo.getFollow_info());
                et_lightspot.setText(orderInfo.getLightspot());
            }
        });
    }

    private void shareEventGrandOrder(String headimg) {
        // The shared text fields are read at call time, so any edits made after loading are what
        // the server receives.
        MarketManager.getInstance().shareEventGrandOrder("", order_id, headimg, et_customer_shop_info.getText().toString(),
                et_follow_info.getText().toString(), et_lightspot.getText().toString(), new DialogCallback<BaseResponse<ShareBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                        ShareBean shareBean = response.body().data;
                        // The card title joins a fixed label with the user's real name and shop;
                        // the mini-program path comes from the server response.
                        WechatHelper.getInstance().shareMiniProgramWx("大单分享|" + loginBean.getRealname() + "，" + loginBean.getShop()
                                , "", coverBitmap, shareBean.getMnp_path());
                    }
                });
    }

    /**
     * 添加图片
     */
    private void addImage() {
        // Limits the picker to one still image, with the camera allowed and video off; the result
        // returns under IMAGE_CHOOSER_REQUEST_CODE.
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader())
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
    }


    /**
     * 图片上传
     */
    private void upImage() {
        showLoadDialog("正在添加图片...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Keeps the original extension including the dot, e.g. "/cache/123ab.jpg" gives
                // ".jpg", and appends it to a time-plus-UUID name.
                String sub = path.substring(path.lastIndexOf("."));
                String name = System.currentTimeMillis() + UUID.randomUUID().toString() + sub;
                // This blocking upload runs on the io scheduler chosen below; its result is
                // treated as the image URL, with empty meaning failure.
                String imgUrl = OOSManager.getInstance().upFileOfPath(getmActivity(), name, path, "score");
                hideLoadDialog();
                emitter.onNext(imgUrl);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String imgUrl) throws Exception {
                        // An empty URL counts as a failed upload, so nothing is shared; otherwise
                        // the share request carries the uploaded image.
                        if (TextUtils.isEmpty(imgUrl)) {
                            ToastUtil.showToastSHORT("图片上传失败");
                        } else {
                            shareEventGrandOrder(imgUrl);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The success path hides the dialog inside subscribe, but an exception
                        // skips that, so it is hidden here too.
                        hideLoadDialog();
                        ToastUtil.showToastSHORT("图片上传失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or crops return without changes, leaving path and the preview as they
        // were.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE) {
                ArrayList<String> mImagePaths = data.getStringArrayListExtra("selectItems");
                if (mImagePaths != null && !mImagePaths.isEmpty()) {
                    Uri uri = Uri.parse("file://" + mImagePaths.get(0));
                    uCropPhoto(uri);
                } else {
                    showToast("图片上传失败");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The crop result becomes the pending share image; the server image is replaced
                // only when share uploads it.
                Uri outputUri = UCrop.getOutput(data);
                path = outputUri.getPath();
                GlideUtil.displayImg(this, path, iv_head);
            }
        }
    }

    /**
     * Attached to the three text fields so they can scroll their own content inside a scrolling
     * parent.
     */
    public class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Press and drag both stop the parent from taking the gesture, so a vertical drag
                // scrolls the field's text rather than the page.
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // On lift the parent may intercept again, so the next gesture outside the field
                // scrolls the page normally.
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false lets the EditText still handle the event for focus, cursor placement
            // and its own scrolling.
            return false;
        }
    }
}
