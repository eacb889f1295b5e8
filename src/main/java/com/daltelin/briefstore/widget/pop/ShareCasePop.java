/*
 * Fills a share popup for a case. setData copies the case details into fields inherited from
 * SharePop, chooses which share options are visible, and loads the QR code and the cover image.
 * Poster mode shows the save option. Otherwise the poster option shows, plus a video platform row
 * when a video path is present. sharePoster and shareMoments both open PosterListActivity with the
 * stored data and differ only in the final flag.
 */
package com.daltelin.briefstore.widget.pop;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltelin.briefstore.activity.utils.PosterListActivity;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OtherUtils;

import java.util.ArrayList;

public class ShareCasePop extends SharePop {
    private ArrayList<String> imgs;


    public ShareCasePop(FragmentActivity context) {
        super(context);
        // Set after super, so it replaces whatever the base constructor left there; the same value
        // is forwarded to PosterListActivity.
        video_type = "1";
    }

    public void setData(ShareBean shareBean, String id, String name, String text1, String text2, String content,
                        String coverPath, ArrayList<String> imgs, String videoPath, String video_id,boolean isPoster) {
        this.shareBean = shareBean;
        this.id = id;
        this.name = name;
        this.text2 = text2;
        this.text1 = text1;
        this.content = content;
        this.imgs = imgs;
        this.coverPath = coverPath;
        this.isPoster = isPoster;
        this.videoPath = videoPath;
        this.video_id = video_id;
        // Hidden first, so only the non-poster branch with a non-empty video path shows it.
        ll_video.setVisibility(View.GONE);
        if (isPoster){
            tv_share_poster.setVisibility(View.GONE);
            tv_share_save.setVisibility(View.VISIBLE);
        }else {
            tv_share_poster.setVisibility(View.VISIBLE);
            tv_share_save.setVisibility(View.GONE);
            // With a video, a fixed text goes to OtherUtils.copyText and the platform list is
            // requested.
            if(!TextUtils.isEmpty(videoPath)){
                ll_video.setVisibility(View.VISIBLE);
                OtherUtils.copyText(mContext,"感受栖木美好生活","");
                getShareVideoPlatform();
            }
        }
        // Empty content falls back to getRandomTxt, and the stored field is replaced too, so the
        // activities opened later receive the fallback.
        if (TextUtils.isEmpty(this.content)){
            this.content = getRandomTxt();
        }

        tv_name.setText(name);
        tv_text2.setText(text2);
        tv_text1.setText(text1);
        tv_content.setText(this.content);
        // Hides the separator when either text is empty; nothing here shows it again.
        if (TextUtils.isEmpty(text1) || TextUtils.isEmpty(text2)) {
            line.setVisibility(View.GONE);
        }
        if (shareBean != null) {
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(shareBean.getMnp_qcode(), ApiManager.IMG_T), iv_qr);
        }

        // The cover loads from coverPath, but only when imgs is non-empty; the bitmap is shown and
        // also kept in coverBitmap.
        if (imgs != null && !imgs.isEmpty()) {
            Glide.with(mContext).asBitmap().load(ApiManager.createImgURL(coverPath, ApiManager.IMG_S)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    iv_cover.setImageBitmap(resource);
                    coverBitmap = resource;
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });

        }


    }

    @Override
    public void sharePoster() {
        PosterListActivity.newInstance(mContext, shareBean, id, name, text1, text2, content, coverPath, imgs, video_type, true);
    }

    @Override
    public void shareMoments() {
        PosterListActivity.newInstance(mContext, shareBean, id, name, text1, text2, content, coverPath, imgs, video_type, false);
    }
}
