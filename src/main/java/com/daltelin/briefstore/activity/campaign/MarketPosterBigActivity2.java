/*
 * Shows a campaign's large-order record and shares it to WeChat as a mini-program card, optionally
 * with a new cropped square image. initData reads the ids from the intent, decodes the share cover
 * bitmap and loads the order info, which fills the head image and the three text fields and stores
 * the server image path in order_headimg. Tapping change opens the image picker; its result goes
 * to uCrop, and the crop result sets path and replaces the head image. Sharing needs all three
 * fields filled: with no cropped path it reuses order_headimg, otherwise it first uploads the file
 * on an io thread and then shares the uploaded URL.
 */
package com.daltelin.briefstore.activity.campaign;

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
 * Describe 比赛活动-大图分享
 */
public class MarketPosterBigActivity2 extends BaseActivity implements View.OnClickListener{
    /**
     * Clicking it finishes the screen through OnBackClickListener.
     */
    private LinearLayout ll_black;
    private TextView tv_bar_title,tv_share;
    private ImageView iv_head,iv_change;
    private EditText et_customer_shop_info,et_follow_info,et_lightspot;
    /**
     * Holds the crop request built in uCropPhoto; every crop reuses the same options that initCrop
     * builds once.
     */
    private UCrop uCrop;
    private UCrop.Options options;
    /**
     * Read once in initView; its real name and shop form part of the share title.
     */
    private LoginBean loginBean;
    //活动ID
    private String event_id;
    //订单ID
    private String order_id;
    /**
     * Server-side image path from the order info, kept raw so a share without a new image can send
     * it back unchanged; until the info loads it stays empty.
     */
    private String order_headimg = "";
    //活动名称
    private String event_name;
    //图片路径
    private String path;
    //分享底图
    private Bitmap coverBitmap;
    //裁剪大小
    private int width = 1080;

    /**
     * Keys here must match the getStringExtra calls in initData, or the ids arrive as null.
     */
    public static void newInstance (Context context, String event_id,String event_name, String order_id){
        Intent intent = new Intent(context,MarketPosterBigActivity2.class);
        intent.putExtra("event_id",event_id);
        intent.putExtra("event_name",event_name);
        intent.putExtra("order_id",order_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_poster_big2;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        iv_head = findViewById(R.id.iv_head);
        iv_change = findViewById(R.id.iv_change);
        tv_share = findViewById(R.id.tv_share);
        et_customer_shop_info = findViewById(R.id.et_customer_shop_info);
        et_follow_info = findViewById(R.id.et_follow_info);
        et_lightspot = findViewById(R.id.et_lightspot);

        tv_bar_title.setText("大单分享");
        loginBean = LoginManager.getInstance().getLoginBean();
        // Options must exist before any crop starts, since uCropPhoto only attaches them.
        initCrop();
    }

    /**
     * 初始化裁剪控件,设置样式等
     */
    private void initCrop() {
        options = new UCrop.Options();
        // Hides the crop screen's bottom control bar, leaving only the crop frame set in
        // uCropPhoto.
        options.setHideBottomControls(true);
        options.setCompressionQuality(90);
        options.setToolbarColor(Color.parseColor("#000000"));//设置标题栏颜色
        options.setStatusBarColor(Color.parseColor("#000000"));//设置状态栏颜色
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));//设置标题字体颜色
    }

    /**
     * 裁切图片
     * @param selectedUri
     */
    private void uCropPhoto(Uri selectedUri) {
        // Millisecond time plus a random UUID gives each crop its own cache file, so a later crop
        // never overwrites an earlier output.
        String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
        Uri outUri = Uri.fromFile(new File(getCacheDir(), fileName));
        // Equal ratio values make the frame square, and the max size caps the output at 1080 by
        // 1080 pixels.
        uCrop = UCrop.of(selectedUri, outUri).
                withAspectRatio(width,width)
                .withMaxResultSize(width, width).withOptions(options);
        // The result returns to onActivityResult under UCrop.REQUEST_CROP.
        uCrop.start(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        iv_change.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        // Each field gets its own listener so its text can scroll inside a scrolling parent.
        et_customer_shop_info.setOnTouchListener(new MyOnTouchListener());
        et_follow_info.setOnTouchListener(new MyOnTouchListener());
        et_lightspot.setOnTouchListener(new MyOnTouchListener());

    }


    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        order_id = getIntent().getStringExtra("order_id");
        event_name = getIntent().getStringExtra("event_name");
        // Decoded once and reused as the thumbnail of every mini-program share.
        coverBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.marker_big_share);

        // Runs after the extras are read because the request needs order_id.
        getShareEventGrandOrderInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change: //更换图片
                addImage();
                break;
            case R.id.tv_share: //分享
                // Checks run in field order; the first empty one shows its toast and returns, so
                // no request is sent.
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
                // An empty path means no crop has succeeded, so no upload is needed and the
                // existing server image is shared.
                if (TextUtils.isEmpty(path)){
                    shareEventGrandOrder(order_headimg);
                }else {
                    upImage();
                }
                break;
        }
    }

    /**
     * 获取大单图片基本信息
     */
    private void getShareEventGrandOrderInfo() {
        MarketManager.getInstance().getShareEventGrandOrderInfo(order_id, new DialogCallback<BaseResponse<MarketGrandOrderInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketGrandOrderInfo>> response) {
                super.onSuccess(response);
                MarketGrandOrderInfo grandOrderInfo = response.body().data;
                // Saved so a share without a new image can send this path back.
                order_headimg = grandOrderInfo.getOrder_headimg();
                // createImgURL builds the display URL, while order_headimg keeps the raw path the
                // share request expects.
                GlideUtil.displayImg(getmActivity(),ApiManager.createImgURL(grandOrderInfo.getOrder_headimg()), iv_head);
                // Server values overwrite whatever the fields hold when the response arrives.
                et_customer_shop_info.setText(grandOrderInfo.getCustomer_shop_info());
                et_follow_info.setText(grandOrderInfo.getFollow_info());
                et_lightspot.setText(grandOrderInfo.getLightspot());
            }
        });
    }



    /**
     * 大单分享
     * @param img_path
     */
    private void shareEventGrandOrder(String img_path) {
        // Field text is read at call time, so edits made after loading are what get sent, with
        // img_path being either the stored server path or the freshly uploaded URL.
        MarketManager.getInstance().shareEventGrandOrder(event_id, order_id, img_path, et_customer_shop_info.getText().toString(),
                et_follow_info.getText().toString(), et_lightspot.getText().toString(), new DialogCallback<BaseResponse<ShareBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                        ShareBean shareBean = response.body().data;
                        // Title is built as "【event name】大单分享|real name，shop", with an empty
                        // description, the decoded cover as thumbnail and mnp_path from the
                        // response as the mini-program page.
                        WechatHelper.getInstance().shareMiniProgramWx("【" + event_name + "】大单分享|" + loginBean.getRealname() +
                                "，" + loginBean.getShop(), "", coverBitmap, shareBean.getMnp_path());
                    }
                });
    }


    /**
     * 获取图库图片
     */
    private void addImage() {
        // One image at most, camera allowed, no video; the pick comes back to onActivityResult
        // under IMAGE_CHOOSER_REQUEST_CODE.
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setMaxCount(1)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);//图片选择的requestCode
    }

    /**
     * 上传图片后分享
     */
    private void upImage() {
        showLoadDialog("正在添加图片...");
        //子线程处理图片
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Keeps the extension from the last dot, so ".../a.b/pic.png" gives ".png"; a path
                // without a dot makes substring throw, and create routes that to the error
                // consumer.
                String suff_fix = path.substring(path.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + suff_fix;
                // Runs blocking on the io thread; an empty return is treated as failure in the
                // consumer below.
                String imgUrl = OOSManager.getInstance().upFileOfPath(getmActivity(), fileName, path, "score");
                hideLoadDialog();
                emitter.onNext(imgUrl);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Empty URL means the upload gave nothing back, so the share is skipped.
                        if (TextUtils.isEmpty(s)) {
                            ToastUtil.showToastSHORT("图片上传失败");
                        } else {
                            shareEventGrandOrder(s);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The dialog is closed here as well, because a throw inside subscribe
                        // skips the call made there.
                        hideLoadDialog();
                        ToastUtil.showToastSHORT("图片上传失败");
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or crops fall through, leaving path and the shown image unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.IMAGE_CHOOSER_REQUEST_CODE://图片选择
                    // setMaxCount(1) in addImage means only the first entry matters.
                    ArrayList<String> imagePaths = data.getStringArrayListExtra("selectItems");
                    if (imagePaths != null && !imagePaths.isEmpty()) {
                        String imgPath = imagePaths.get(0);
                        // The file scheme turns the picker's plain path into a Uri the cropper can
                        // open.
                        Uri selectedUri = Uri.parse("file://" + imgPath);
                        uCropPhoto(selectedUri);
                    } else {
                        showToast("图片上传失败");
                    }
                    break;
                // UCrop.REQUEST_CROP is the request code uCrop.start uses, so this branch gets the
                // crop result for the picker image from case 4150.
                case UCrop.REQUEST_CROP: //剪裁照片
                    final Uri resultUri = UCrop.getOutput(data);
                    // From now on a share uploads this file instead of reusing order_headimg.
                    path = resultUri.getPath();
                    GlideUtil.displayImg(MarketPosterBigActivity2.this, path, iv_head);
                    break;
            }
        }
    }

    /**
     * On down and move it stops the parent from intercepting so the EditText can scroll its own
     * text, and on up gives interception back; returning false lets the EditText still handle the
     * event for focus and cursor.
     */
    public class MyOnTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getAction();
            if(action == MotionEvent.ACTION_DOWN){
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if(action == MotionEvent.ACTION_MOVE){
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if(action == MotionEvent.ACTION_UP){
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    }
}
