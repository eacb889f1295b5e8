/*
 * Shows a help image fetched from NewReleaseManager, plus a button that opens another installed
 * app for sharing. The caller chooses the button label with the int type extra. initData applies
 * that label and then requests the image. The success callback loads the image as a bitmap through
 * Glide and resizes iv_img so the picture fills the view's width and keeps its aspect ratio.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.Img;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.ApkUtil;
import com.lzy.okgo.model.Response;

public class NewZoneHelpImgActivity extends BaseActivity {
    private LinearLayout ll_black;
    private TextView tv_bar_title, tv_share;
    private ImageView iv_img;
    /**
     * Read from the intent with a default of 1. A value of 1 selects one button label and any
     * other value selects the other; nothing else reads this field.
     */
    private int type;

    public static void newInstance(Context context, int type) {
        Intent intent = new Intent(context, NewZoneHelpImgActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_zone_help_img;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_share = (TextView) findViewById(R.id.tv_share);
        iv_img = (ImageView) findViewById(R.id.iv_img);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_share.setOnClickListener(v -> {
            // The package name is hard-coded. If that app is not installed, only a toast is shown
            // and nothing else happens.
            if (ApkUtil.isAppInstalled(getmActivity(), "com.tencent.mm")) {
                ApkUtil.openApp(getmActivity(), "com.tencent.mm");
            } else {
                showToast("请安装微信");
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("分享");
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            tv_share.setText("去朋友圈分享");
        } else {
            tv_share.setText("去微信分享");
        }
        getNewReleaseLineHelpImg();
    }

    private void getNewReleaseLineHelpImg() {
        NewReleaseManager.getInstance().getNewReleaseLineHelpImg(new DialogCallback<BaseResponse<Img>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<Img>> response) {
                super.onSuccess(response);
                // The image path goes through ApiManager.createImgURL with IMG_F, the same option
                // the course and scheme lists use for their covers.
                Img img = response.body().data;
                Glide.with(getmActivity()).asBitmap().load(ApiManager.createImgURL(img.getImg(),ApiManager.IMG_F)).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Doubles keep the ratio exact. For a 1080 px wide view and a 720 x 1280
                        // bitmap, h = 1080 / 720 * 1280 = 1920, whereas integer division would
                        // give 1080 / 720 = 1 and a height of only 1280. If the view has not been
                        // measured yet, its width is 0 and the height becomes 0.
                        double width = resource.getWidth(), height = resource.getHeight();
                        double w = iv_img.getMeasuredWidth();
                        double h = w / width * height;
                        // 按图片宽高比设置高度
                        ViewGroup.LayoutParams layoutParams = iv_img.getLayoutParams();
                        layoutParams.height = (int) h;
                        iv_img.setLayoutParams(layoutParams);
                        iv_img.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        });
    }

}
