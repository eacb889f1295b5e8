/*
 * Shows a share popup for a marketing event with three actions: send a WeChat mini-program card,
 * open the poster screen, or cancel. The constructor stores the share data and starts an
 * asynchronous Glide load into coverBitmap, and onClick reads that field, so the WeChat action is
 * refused with a toast until the load has delivered either the image or the placeholder fallback.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.campaign.MarketingPosterActivity;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.util.WechatHelper;

public class ShareMarketPop extends BasePop implements View.OnClickListener {

    private TextView tv_share_wechat , tv_share_poster , tv_cancel;

    private ShareBean shareBean;
    /**
     * title names both the card and the poster; coverPath keeps the group image path, which the
     * poster screen receives even when a separate share image was loaded for the card.
     */
    private String title , coverPath;
    private Bitmap coverBitmap;

    public ShareMarketPop(Context context , ShareBean shareBean ,
                          String event_title , String event_gro_img , String event_share_img) {
        super(context);

        View view = View.inflate(context, R.layout.window_share_market, null);
        setContentView(view);

        tv_share_wechat = (TextView) view.findViewById(R.id.tv_share_wechat);
        tv_share_poster = (TextView) view.findViewById(R.id.tv_share_poster);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_share_wechat.setOnClickListener(this);
        tv_share_poster.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        this.shareBean = shareBean;
        this.title = event_title;
        this.coverPath = event_gro_img;
        // Prefers the dedicated share image and falls back to the group image when it is null or
        // empty, e.g. a null event_share_img with event_gro_img "a.jpg" loads "a.jpg".
        String imgUrl = TextUtils.isEmpty(event_share_img) ? event_gro_img : event_share_img;
        Glide.with(mContext).asBitmap().load(ApiManager.createImgURL(imgUrl , ApiManager.IMG_F))
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        coverBitmap = resource;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On a failed load a bundled placeholder is decoded instead, so
                        // coverBitmap still becomes non-null and the WeChat action does not stay
                        // blocked.
                        coverBitmap = BitmapFactory.decodeResource(context.getResources() , R.mipmap.icon_place_big);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_share_wechat:
                // A null cover here means the Glide request has not delivered yet, so the user is
                // asked to wait and the popup stays open.
                if(coverBitmap == null){
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }
                // The card uses the event title, an empty description, the loaded cover and the
                // mini-program path from shareBean, which must be non-null here.
                WechatHelper.getInstance(). shareMiniProgramWx(
                        title , "" , coverBitmap , shareBean.getMnp_path());
                dismiss();
                break;
            case R.id.tv_share_poster:
                MarketingPosterActivity.newInstance(mContext , shareBean , title , coverPath);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
