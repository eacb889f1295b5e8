/*
 * Shows a preview of a custom poster built from a remote background image, a QR code from the
 * share data and the signed-in user's avatar, shop, job title and name, and offers to share or
 * save it. initData reads the extras written by newInstance, reports the poster share to the
 * server, fills the user details from LoginManager and starts two Glide loads. Each finished load
 * schedules compressImg, which snapshots the fl_share layout into bgBitmap after 100 ms and shows
 * it in iv_cover. The share button does nothing until that first snapshot exists. The dialog's
 * actions then re-render fl_share at tap time for WeChat or a PNG file.
 */
package com.daltelin.briefstore.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.daltelin.briefstore.widget.pop.SharePosterPop;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/***
 *
 * 自定义海报预览
 *
 */

public class PosterCustomActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private ImageView iv_cover;
    private TextView tv_share;

    /**
     * The layout that is rendered to a bitmap for the preview, for sharing and for saving.
     */
    private LinearLayout fl_share;
    private ImageView iv_bg;
    private ImageView iv_qr;
    private ImageView iv_head;
    private TextView tv_shop;
    private TextView tv_realname;

    /**
     * Read from the intent; its getMnp_qcode() path feeds the second image load.
     */
    private ShareBean shareBean;
    /**
     * new_product_id is only handed to SharePosterPop, id and poster_id go into the share record,
     * and img_path is the background image path.
     */
    private String new_product_id;
    private String id;
    private String img_path;
    private String poster_id;

    // 需要分享的图片
    private Bitmap coverBitmap;
    /**
     * bgBitmap is the latest fl_share snapshot from compressImg, replaced after each image load;
     * its being non-null is what unlocks the share button, while coverBitmap above holds the raw
     * background.
     */
    private Bitmap bgBitmap;

    /****
     * 启动Activity
     */
    public static void newInstance(Context context, String new_product_id, String id, String img_path, String poster_id, ShareBean shareBean) {
        // Keys match what initData reads back; shareBean must be Serializable because initData
        // reads it with getSerializableExtra.
        Intent intent = new Intent(context, PosterCustomActivity.class);
        intent.putExtra("new_product_id", new_product_id);
        intent.putExtra("id", id);
        intent.putExtra("img_path", img_path);
        intent.putExtra("poster_id", poster_id);
        intent.putExtra("shareBean", shareBean);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_poster_custom;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        tv_share = (TextView) findViewById(R.id.tv_share);

        fl_share = (LinearLayout) findViewById(R.id.fl_share);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_share.setOnClickListener(view -> {
            // bgBitmap is set only by compressImg, so the dialog cannot open until at least one
            // image has loaded and a snapshot was taken about 100 ms later.
            if (bgBitmap == null) {
                ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                return;
            }
            sharePop();
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("海报预览");

        // 获取传过来的参数
        new_product_id = getIntent().getStringExtra("new_product_id");
        id = getIntent().getStringExtra("id");
        img_path = getIntent().getStringExtra("img_path");
        poster_id = getIntent().getStringExtra("poster_id");
        // shareBean is required here: the QR load below calls getMnp_qcode() on it.
        shareBean = (ShareBean) getIntent().getSerializableExtra("shareBean");

        // 记录产品海报分享
        recordProductPosterShare();

        // 给页面中布局赋值
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        // Without a signed-in user the avatar, shop and name views keep their layout defaults, and
        // the poster is still generated.
        if (loginBean != null) {
            GlideUtil.displayImg(this, ApiManager.createImgURL(loginBean.getHeadimg()), GlideUtil.getHeadImgRoundOptions(), iv_head);
            // Shop and job title are joined with a middle dot, e.g. shop "Central" and title
            // "Advisor" give "Central·Advisor"; a null part prints as "null".
            tv_shop.setText(loginBean.getShop() + "·" + loginBean.getJobtitle());
            tv_realname.setText(loginBean.getRealname());
        }

        // 加载图片
        Glide.with(this)
                .asBitmap()
                .load(ApiManager.createImgURL(img_path))
                .into(new CustomTarget<Bitmap>() {
                    // Glide delivers this on the main thread; results that arrive after the
                    // activity starts finishing are dropped before any view is touched.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // 检查activity是否在运行
                        if (isFinishing()) return;

                        // 设置imageView
                        iv_bg.setImageBitmap(resource);
                        coverBitmap = resource;
                        // Each load schedules its own snapshot because the two downloads can
                        // finish in either order; only the later snapshot contains both images.
                        compressImg();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        // 加载图片
        Glide.with(this)
                .asBitmap()
                .load(ApiManager.createImgURL(shareBean.getMnp_qcode()))
                .into(new CustomTarget<Bitmap>() {
                    // The QR bitmap is only displayed, not stored, so it reaches shares solely
                    // through the fl_share snapshot.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // 检查activity是否在运行
                        if (isFinishing()) return;

                        // 设置imageView
                        iv_qr.setImageBitmap(resource);
                        compressImg();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /***
     * 延时将分享布局生成预览图
     */
    private void compressImg() {
        // The delay gives the layout time to measure and draw the newly set image before capture,
        // so the snapshot does not show the previous state. The result is observed on the main
        // thread because views may only be rendered and updated there.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Each call replaces bgBitmap: if the background arrives first and the QR
                        // second, the second snapshot also shows the QR.
                        bgBitmap = BitmapUtil.view2bitmap(fl_share);
                        iv_cover.setImageBitmap(bgBitmap);
                    }
                });
    }

    /***
     * 分享弹框
     */
    private void sharePop() {
        SharePosterPop posterPop = new SharePosterPop(this, new_product_id) {
            @Override
            public void shareWechat() {
                // sharePop is reached only through the share button, which already requires
                // bgBitmap, so this check normally passes.
                if (PosterCustomActivity.this.coverBitmap == null && PosterCustomActivity.this.bgBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }

                // 将view转换为bitmap
                Bitmap bmp = BitmapUtil.view2bitmap(PosterCustomActivity.this.fl_share);
                WechatHelper.getInstance().shareImage("", "", bmp, WechatHelper.SHARE_TYPE_SESSION);
            }

            @Override
            public void shareMoments() {
                if (PosterCustomActivity.this.coverBitmap == null && PosterCustomActivity.this.bgBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }

                // 将view转换为bitmap
                Bitmap bmp = BitmapUtil.view2bitmap(PosterCustomActivity.this.fl_share);
                // Same capture as the session share, sent to the timeline target instead.
                WechatHelper.getInstance().shareImage("", "", bmp, WechatHelper.SHARE_TYPE_TIMELINE);
            }

            @Override
            public void savePic() {
                // 保存图片到本地
                Bitmap bmp = BitmapUtil.view2bitmap(PosterCustomActivity.this.fl_share);
                // The millisecond clock followed by a random UUID and ".png" keeps repeated saves
                // from colliding; the bitmap is recycled afterwards since it was created just for
                // this save.
                String fileName = System.currentTimeMillis()
                        + UUID.randomUUID().toString() + ".png";
                BitmapUtil.saveBitmap(fileName, bmp);
                BitmapUtil.recycleBitmap(bmp);
            }
        };

        // 显示弹框
        posterPop.show(getWindow().getDecorView());
    }

    /**
     * 记录产品海报分享
     */
    private void recordProductPosterShare() {
        // Runs every time initData runs, that is when the preview opens rather than when the user
        // actually shares; the callback ignores the success response, and "1" and the empty string
        // are fixed arguments whose meaning lies in ProductManager.
        ProductManager.getInstance().recordProductPosterShare(id, "1", poster_id, "", new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {

            }
        });

    }

}
