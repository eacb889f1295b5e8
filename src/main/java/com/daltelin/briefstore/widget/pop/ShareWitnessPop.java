/*
 * Fills the share card inherited from SharePop with a witness entry's name, text, QR code and
 * cover. When a poster is requested, it hands the same data to WitnessPosterActivity. setData
 * should run before the popup is shown, because it sets view visibility and starts the image
 * loads. Covers arrive later through Glide targets, which write both the image view and
 * coverBitmap.
 */
package com.daltelin.briefstore.widget.pop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.witness.WitnessPosterActivity;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;

import java.util.ArrayList;

public class ShareWitnessPop extends SharePop {

    /**
     * Chooses which cover URL variant is requested and is passed on to the poster screen.
     */
    private boolean isVideo;
    private String coverPath;
    /**
     * Held only to be forwarded to the poster screen.
     */
    private ArrayList<String> imgs;

    public ShareWitnessPop(FragmentActivity context) {
        super(context);
    }

    /**
     * 分享参数
     */
    public void setData(ShareBean shareBean, String name, String text2, String content, String coverPath, ArrayList<String> imgs, boolean isVideo, boolean isPoster) {
        this.shareBean = shareBean;
        this.name = name;
        this.text2 = text2;
        this.content = content;

        this.imgs = imgs;
        this.coverPath = coverPath;
        this.isVideo = isVideo;
        this.isPoster = isPoster;

        // In poster mode the save button replaces the make-poster button, otherwise the reverse,
        // so exactly one of the two is visible.
        if (isPoster) {
            tv_share_poster.setVisibility(View.GONE);
            tv_share_save.setVisibility(View.VISIBLE);
        } else {
            tv_share_poster.setVisibility(View.VISIBLE);
            tv_share_save.setVisibility(View.GONE);
        }

        // The name row is hidden when empty, but its text is still set below, so the view holds
        // the empty value.
        if (TextUtils.isEmpty(name)) {
            tv_name.setVisibility(View.GONE);
        }
        // An empty caption is replaced with getRandomTxt, and that replacement is what sharePoster
        // later forwards.
        if (TextUtils.isEmpty(this.content)) {
            this.content = getRandomTxt();
        }
        tv_name.setText(name);
        tv_text2.setText(text2);
        tv_content.setText(this.content);

        //默认隐藏线和第一行文字
        line.setVisibility(View.GONE);
        tv_text1.setVisibility(View.GONE);

        //二维码
        if (shareBean != null) {
            // The QR code loads only when a share bean exists; otherwise iv_qr keeps whatever it
            // already held.
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(shareBean.getMnp_qcode(), ApiManager.IMG_T), iv_qr);
        }

        //封面
        if (isVideo) {
            // An empty video cover path skips the network and uses the bundled default image
            // directly.
            if (TextUtils.isEmpty(coverPath)) {
                coverBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_cover_nomel);
                iv_cover.setImageBitmap(coverBitmap);
            } else {
                // The video frame variant is loaded as a Bitmap so coverBitmap can be kept
                // alongside the displayed image.
                Glide.with(mContext).asBitmap().load(ApiManager.createImgURL(coverPath, ApiManager.VIDEO_FIRE)).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        iv_cover.setImageBitmap(resource);
                        coverBitmap = resource;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the cover falls back to the same bundled default used for an
                        // empty video cover path.
                        super.onLoadFailed(errorDrawable);

                        coverBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_cover_nomel);
                        iv_cover.setImageBitmap(coverBitmap);
                    }
                });
            }
        } else {
            // Image entries always request the IMG_S variant with no empty-path check; a failed
            // load ends in the bundled default.
            Glide.with(mContext).asBitmap().load(ApiManager.createImgURL(coverPath, ApiManager.IMG_S)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    iv_cover.setImageBitmap(resource);
                    coverBitmap = resource;
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);

                    coverBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_cover_nomel);
                    iv_cover.setImageBitmap(coverBitmap);
                }
            });
        }
    }

    @Override
    public void sharePoster() {
        // The parent's poster step runs first; then the poster activity starts with the caption,
        // which setData may have replaced.
        super.sharePoster();

        WitnessPosterActivity.newIntent(mContext, shareBean, name, text2, content, coverPath, imgs, isVideo);
    }
}
