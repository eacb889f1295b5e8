/*
 * Builds a shareable poster for one large order from the values passed to newInstance, and lets
 * the user edit its caption, swap in a cropped photo as the avatar, and then save or share a
 * rendered image of it. Every value is written to a pair of views, one named with a _d suffix and
 * one without. initData fills these views and starts getEventShareImg, whose Glide callback sets
 * coverBitmap; the save and share actions refuse to run until it is set. A picked photo comes back
 * through onActivityResult, goes to uCropPhoto, and the cropped result returns there again to
 * replace both head images.
 */
package com.daltelin.briefstore.activity.campaign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gcssloop.widget.RCImageView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.MarketShareImg;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.UUID;

/***
 *
 * @description 大单海报分享
 */
public class MarketingPosterBigActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RelativeLayout rl_down;
    private RCImageView iv_head_d,iv_head;
    private TextView tv_realname_d,tv_realname;
    private TextView tv_shop_d,tv_shop;
    private TextView tv_amount_d,tv_amount;
    private TextView tv_gathering_d,tv_gathering;
    private TextView tv_content_d,tv_content;
    private ImageView iv_share_d,iv_share;
    private TextView btn_editor,btn_confirm,btn_picture;
    private String event_id,realname,level_name,headimg;
    private double total_amount,gathering;
    private MarketShareImg marketShareImg;
    private UCrop uCrop;
    private UCrop.Options options;
    /**
     * Used by uCropPhoto as both the aspect ratio and the maximum output size, so every crop is
     * square and at most 100 by 100 pixels.
     */
    private int width = 100,height = 100;
    /**
     * Stays null until Glide delivers the share image in getEventShareImg; the share dialog
     * actions check it to know whether the poster is ready.
     */
    protected Bitmap coverBitmap; // 大单图片
    /**
     * Groups thousands and keeps no fraction digits, so 1234567.8 is shown as "1,234,568".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###"); //千位分隔符
    /**
     * Replaced by a new builder each time showEditDialog runs, so it refers to the most recently
     * opened edit dialog.
     */
    private CommonDialogBuilder editDialog;



    /**
     * Packs the six arguments into extras under the keys that initData reads back, so a key
     * renamed here must also be renamed there.
     */
    public static void newInstance(Context context, String event_id, String realname, String level_name, String headimg, double total_amount, double gathering) {
        Intent intent = new Intent(context, MarketingPosterBigActivity.class);
        intent.putExtra("event_id",event_id);
        intent.putExtra("realname",realname);
        intent.putExtra("level_name",level_name);
        intent.putExtra("headimg",headimg);
        intent.putExtra("total_amount",total_amount);
        intent.putExtra("gathering",gathering);
        context.startActivity(intent);
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_marketing_poster_big;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        rl_down = (RelativeLayout)findViewById(R.id.rl_down);
        iv_head_d = (RCImageView)findViewById(R.id.iv_head_d);
        tv_realname_d = (TextView)findViewById(R.id.tv_realname_d);
        tv_shop_d = (TextView)findViewById(R.id.tv_shop_d);
        tv_amount_d = (TextView)findViewById(R.id.tv_amount_d);
        tv_gathering_d = (TextView)findViewById(R.id.tv_gathering_d);
        tv_content_d = (TextView)findViewById(R.id.tv_content_d);
        iv_head = (RCImageView)findViewById(R.id.iv_head);
        tv_realname = (TextView)findViewById(R.id.tv_realname);
        tv_shop = (TextView)findViewById(R.id.tv_shop);
        tv_amount = (TextView)findViewById(R.id.tv_amount);
        tv_gathering = (TextView)findViewById(R.id.tv_gathering);
        tv_content = (TextView)findViewById(R.id.tv_content);
        iv_share = (ImageView)findViewById(R.id.iv_share);
        iv_share_d = (ImageView)findViewById(R.id.iv_share_d);
        btn_editor = (TextView)findViewById(R.id.btn_editor);
        btn_confirm = (TextView)findViewById(R.id.btn_confirm);
        btn_picture = (TextView)findViewById(R.id.btn_picture);
        // Prepares the shared crop options here, before any click can lead to uCropPhoto reading
        // them.
        initCrop();
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        btn_editor.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_picture.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing double extra falls back to 0, which the formatter shows as "0".
        event_id = getIntent().getStringExtra("event_id");
        realname = getIntent().getStringExtra("realname");
        level_name = getIntent().getStringExtra("level_name");
        headimg = getIntent().getStringExtra("headimg");
        total_amount = getIntent().getDoubleExtra("total_amount",0);
        gathering = getIntent().getDoubleExtra("gathering",0);
        // The request is asynchronous, so the text fields below are filled before the share image
        // arrives.
        getEventShareImg();


        // Both head views load the same URL built with the IMG_T argument, and icon_head_normal2
        // is passed to the options for each.
        GlideUtil.displayImg(this, ApiManager.createImgURL(headimg, ApiManager.IMG_T),
                GlideUtil.getGlideOptions(R.mipmap.icon_head_normal2),iv_head_d);
        GlideUtil.displayImg(this, ApiManager.createImgURL(headimg, ApiManager.IMG_T),
                GlideUtil.getGlideOptions(R.mipmap.icon_head_normal2),iv_head);
        tv_realname_d.setText(realname);
        tv_realname.setText(realname);
        tv_shop_d.setText(level_name);
        tv_shop.setText(level_name);

        tv_amount_d.setText(decimalFormat.format(total_amount));
        tv_amount.setText(decimalFormat.format(total_amount));
        tv_gathering_d.setText(decimalFormat.format(gathering));
        tv_gathering.setText(decimalFormat.format(gathering));
        tv_content_d.setText("优家大单分享");
        tv_content.setText("优家大单分享");
    }


    @Override
    public void onClick(View view) {
        // Only the three buttons registered in initListener reach this switch; the back icon has
        // its own listener.
        switch (view.getId()){
            case R.id.btn_editor://编辑按钮
                showEditDialog();
                break;
            case R.id.btn_confirm://立即分享
                showShare();
                break;
            case R.id.btn_picture://添加照片
                addImage();
                break;
        }
    }

    private void addImage() {
        // Allows a single image and no video; the chosen path comes back to onActivityResult under
        // IMAGE_CHOOSER_REQUEST_CODE.
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setMaxCount(1)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
    }

    private void initCrop() {
        // A single options object is built once and reused by every crop started from uCropPhoto.
        options = new UCrop.Options();
        options.setHideBottomControls(true);//隐藏底部控件
        options.setCompressionQuality(90);//压缩率
        options.setToolbarColor(Color.parseColor("#000000"));
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
    }

    /**
     * 裁剪图片
     * @param photoUri 原始图片URI
     */
    private void uCropPhoto(Uri photoUri) {
        // The current time plus a random UUID gives each crop its own file in the cache directory,
        // so repeated crops do not write to the same file.
        String name = System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
        Uri uri = Uri.fromFile(new File(getCacheDir(), name));

        uCrop = UCrop.of(photoUri, uri)//原始图片URI与输出URI
                .withAspectRatio(width, height)//设置裁剪图片的宽高比，比如16：9
                .withMaxResultSize(width, height)//设置裁剪后的图片的宽高
                .withOptions(options);
        // The result comes back through onActivityResult with UCrop.REQUEST_CROP.
        uCrop.start(this);
    }


    /**获取分享图片*/
    private void getEventShareImg() {
        MarketManager.getInstance().getEventShareImg(event_id,new DialogCallback<BaseResponse<MarketShareImg>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketShareImg>> response) {
                super.onSuccess(response);
                // The returned data is kept, and its grand order image path is turned into a full
                // URL for Glide below.
                marketShareImg = response.body().data;

                //获取大单图片
                Glide.with(getmActivity())
                        .asBitmap()
                        .load(ApiManager.createImgURL(marketShareImg.getGrand_order_img()))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The same bitmap is shown in both share image views and kept for
                                // the share checks; onLoadCleared does nothing, so this reference
                                // is not dropped.
                                coverBitmap = resource;
                                iv_share.setImageBitmap(coverBitmap);
                                iv_share_d.setImageBitmap(coverBitmap);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }

        });
    }

    private void showEditDialog(){

        // A fresh dialog is inflated on each open, so no state carries over from a previous edit.
        editDialog = new CommonDialogBuilder();
        editDialog.createDialog(this, R.layout.dialog_order_eidt, 1.0f, 0.0f, Gravity.BOTTOM, R.style.dialog_theme3);
        EditText et_content = (EditText)editDialog.getView(R.id.et_content);
        TextView tv_num = (TextView)editDialog.getView(R.id.tv_num);
        // After each edit the counter shows 75 minus the text length, so 20 characters show "55".
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int i = editable.toString().length();
                tv_num.setText(String.valueOf(75 - i));
            }
        });
        // The watcher is already attached, so this setText also runs afterTextChanged and updates
        // the counter.
        et_content.setText(tv_content.getText());
        // Places the cursor after the existing caption so typing appends to it.
        et_content.setSelection(tv_content.getText().length());
        tv_num.setText(String.valueOf(75 - tv_content.getText().length()));
        editDialog.setOnClick(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming copies the edited text into both caption views before the dialog is
                // closed.
                tv_content_d.setText(et_content.getText().toString());
                tv_content.setText(et_content.getText().toString());
                editDialog.cancle();
            }
        });

        editDialog.showDialog();
        // The keyboard is requested 200 ms after the dialog is shown.
        showKeyboardDelay(et_content,200);

    }

    /**分享管理*/
    private void showShare(){
        // Built anew on every tap of the share button, with four actions: save, two share types
        // and cancel.
        CommonDialogBuilder shareDialog = new CommonDialogBuilder();
        shareDialog.createDialog(this, R.layout.dialog_share, 1.0f, 0.0f, Gravity.BOTTOM, R.style.dialog_theme2);

        shareDialog.setOnClick(R.id.tv_share_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the share image has loaded, a toast asks the user to wait and nothing is
                // rendered.
                if (coverBitmap == null){
                    showToast("正在加载图片，请稍等");
                    return;
                }else {
                    savePic();
                }
            }
        });

        shareDialog.setOnClick(R.id.tv_share_wechat, new View.OnClickListener() {//分享微信好友
            @Override
            public void onClick(View view) {

                if (coverBitmap == null){
                    showToast("正在加载图片，请稍等");
                    return;
                }else {
                    //生成图片
                    Bitmap share_bitmap = BitmapUtil.view2bitmap(rl_down);
                    // Session share type; the moments action below differs only in passing the
                    // timeline type.
                    WechatHelper.getInstance().shareImage("", "", share_bitmap, WechatHelper.SHARE_TYPE_SESSION);
                }



            }
        });

        shareDialog.setOnClick(R.id.tv_share_moments, new View.OnClickListener() {//分享朋友圈
            @Override
            public void onClick(View view) {

                if (coverBitmap == null){
                    showToast("正在加载图片，请稍等");
                    return;
                }else {
                    //生成图片
                    Bitmap share_bitmap = BitmapUtil.view2bitmap(rl_down);
                    // Same rendering as the action above, sent with the timeline share type.
                    WechatHelper.getInstance().shareImage("", "", share_bitmap, WechatHelper.SHARE_TYPE_TIMELINE);
                }
            }
        });

        shareDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.cancle();
            }
        });

        shareDialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker and crop results are ignored, leaving the poster unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE) {
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("selectItems");
                if (mSelectPath != null && !mSelectPath.isEmpty()) {
                    Uri pictureUri = Uri.parse("file://" + mSelectPath.get(0));
                    uCropPhoto(pictureUri);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {// 处理剪切后的图片展示
                // The crop output path is loaded with round head options into both head views,
                // replacing the avatar from the server.
                Uri resultUri = UCrop.getOutput(data);
                String path = resultUri.getPath();
                GlideUtil.displayImg(this, path, GlideUtil.getHeadImgRoundOptions(),iv_head_d);
                GlideUtil.displayImg(this, path, GlideUtil.getHeadImgRoundOptions(),iv_head);
            }
        }
    }

    /**保存照片*/
    protected void savePic() {
        //生成图片
        Bitmap share_bitmap = BitmapUtil.view2bitmap(rl_down);
        // A time plus UUID name keeps each saved poster separate; the bitmap is recycled right
        // after saving because nothing else holds it.
        String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
        BitmapUtil.saveBitmap(fileName, share_bitmap);
        BitmapUtil.recycleBitmap(share_bitmap);
    }




}
