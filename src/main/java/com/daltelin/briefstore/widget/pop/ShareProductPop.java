/*
 * Product version of the share popup: setData copies product details into the inherited fields and
 * poster views, switches between poster mode and normal mode, and starts the QR and cover image
 * loads. Its poster and moments actions both open PosterListActivity with the same data, differing
 * only in the final flag.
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

import java.util.ArrayList;

public class ShareProductPop extends SharePop {

    private ArrayList<String> imgs;

    public ShareProductPop(FragmentActivity context) {
        super(context);
        // Makes video share records use the product endpoint and gives the video popups type "2".
        video_type = "2";
    }
    /**
     *
     * @param id id
     * @param name name
     * @param text1 描述1
     * @param text2 描述2
     * @param content 分享文案
     * @param coverPath 封面
     * @param imgs 滚动图片
     */
    public void setData(ShareBean shareBean , String id , String name , String text1 , String text2 ,
                        String content, String coverPath,  ArrayList<String> imgs , String videoPath, boolean isPoster){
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

        // Poster mode offers saving instead of the poster button and never shows the video list;
        // normal mode loads video platforms only when a video path is given.
        if(isPoster) {
            tv_share_poster.setVisibility(View.GONE);
            tv_share_save.setVisibility(View.VISIBLE);
        }else {
            tv_share_poster.setVisibility(View.VISIBLE);
            tv_share_save.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(videoPath)){
                ll_video.setVisibility(View.VISIBLE);
                getShareVideoPlatform();
            }
        }

        // Falls back to a random cached share text, which may itself be empty.
        if(TextUtils.isEmpty(this.content)){
            this.content = getRandomTxt();
        }

        tv_name.setText(name);
        tv_text2.setText(text2);
        tv_text1.setText(text1);
        tv_content.setText(this.content);

        // The QR code comes from the mini-program data, so without shareBean iv_qr stays blank.
        if(shareBean != null) {
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(shareBean.getMnp_qcode(), ApiManager.IMG_T), iv_qr);
        }

        // The cover loads only when imgs has entries; otherwise coverBitmap stays null and the
        // inherited shareWechat keeps showing its loading toast. No failure handler is set, so a
        // failed load ends the same way.
        if(imgs != null && !imgs.isEmpty()){
            Glide.with(mContext).asBitmap().load(ApiManager.createImgURL(coverPath , ApiManager.IMG_S))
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
        PosterListActivity.newInstance(mContext , shareBean, id , name , text1 , text2 , content ,
                coverPath, imgs , video_type , true);
    }

    /**
     * Replaces the inherited snapshot share with the poster list, passing false where sharePoster
     * passes true.
     */
    @Override
    public void shareMoments() {
        PosterListActivity.newInstance(mContext , shareBean, id , name , text1 , text2 , content ,
                coverPath, imgs , video_type , false);
    }
}
