/*
 * Fills the inherited share card with template data: a name, a second text line, content and a
 * cover image. The poster action opens a template poster screen with the same values. setData
 * stores these fields for the inherited click handling, switches the poster and save buttons by
 * isPoster, and starts the cover and QR loads.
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
import com.daltelin.briefstore.activity.template2.TemplatePosterActivity;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;

public class ShareTemplatePop extends SharePop {
    public ShareTemplatePop(FragmentActivity context) {
        super(context);
    }

    /**
     * When content is empty, text from getRandomTxt replaces it in the field itself. The card and
     * the poster screen then show the same text.
     */
    public void setData(ShareBean bean,String name,String text2, String content,String path,boolean isPoster){
        this.shareBean = bean;
        this.name = name;
        this.text2 = text2;
        this.content = content;
        this.coverPath = path;
        this.isPoster = isPoster;

        if (isPoster){
            tv_share_poster.setVisibility(View.GONE);
            tv_share_save.setVisibility(View.VISIBLE);
        }else{
            tv_share_poster.setVisibility(View.VISIBLE);
            tv_share_save.setVisibility(View.GONE);
        }

        // An empty name hides tv_name; this method never sets it visible again.
        if (TextUtils.isEmpty(name)){
            tv_name.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(this.content)){
            this.content = getRandomTxt();
        }
        tv_name.setText(name);
        tv_text2.setText(text2);
        tv_content.setText(this.content);

        line.setVisibility(View.GONE); //第一条说明暂时都隐藏
        tv_text1.setVisibility(View.GONE);

        if (shareBean != null) {
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(shareBean.getMnp_qcode(),
                    ApiManager.IMG_T), iv_qr);
        }

        // The cover is requested at IMG_S size only for a non-empty path. With no path,
        // coverBitmap keeps its previous value, null on first use.
        if (!TextUtils.isEmpty(coverPath)) {
            Glide.with(mContext).asBitmap().load(ApiManager.createImgURL(coverPath, ApiManager.IMG_S))
                    .into(new CustomTarget<Bitmap>() {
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
        super.sharePoster();

        TemplatePosterActivity.newIntent(mContext, shareBean, name, text2, content, coverPath);

    }
}
