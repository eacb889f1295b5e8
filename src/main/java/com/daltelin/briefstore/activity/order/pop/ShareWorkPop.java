/*
 * Shows a share sheet for a work summary, reusing the delivery sheet layout, with a card from
 * layout_share_work that carries the time, name, total and a count shown in tv_gathering. Unlike
 * the delivery popup, the card is drawn into bitmap right away without a cover, then redrawn once
 * Glide delivers the cover, so the share buttons send whichever snapshot is current. The poster
 * button passes the raw cover and the strings to ShareWorkPosterPop, which builds its own poster.
 */
package com.daltelin.briefstore.activity.order.pop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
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
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ViewUtils;
import com.daltelin.briefstore.util.WechatHelper;
import com.daltelin.briefstore.widget.pop.BasePop;

public class ShareWorkPop extends BasePop implements View.OnClickListener {

    private TextView tv_share_wechat;
    private TextView tv_share_moments;
    private TextView tv_share_poster;
    private TextView tv_cancel;

    private TextView tv_time;
    private TextView tv_realname;
    private TextView tv_total_amount;
    private TextView tv_gathering;
    private LinearLayout ll_total;
    private ImageView iv_bg;
    private View view_share;
    private Bitmap bitmap;

    private Activity activity;
    private String time;
    private String realname;
    private String total;
    /**
     * Count shown in tv_gathering and passed on to the poster.
     */
    private String num;

    private Bitmap coverBitmap;

    public ShareWorkPop(Activity context, String time, String realname, String total, String num, String url) {
        super(context);
        // The delivery sheet layout is reused, so the button ids handled in onClick are the same
        // ones.
        View view = View.inflate(context, R.layout.window_share_deliver, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_share_wechat = view.findViewById(R.id.tv_share_wechat);
        tv_share_moments = view.findViewById(R.id.tv_share_moments);
        tv_share_poster = view.findViewById(R.id.tv_share_poster);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        view_share = ViewUtils.getViewByRes(context, R.layout.layout_share_work);
        tv_time = view_share.findViewById(R.id.tv_time);
        tv_realname = view_share.findViewById(R.id.tv_realname);
        tv_total_amount = view_share.findViewById(R.id.tv_total_amount);
        tv_gathering = view_share.findViewById(R.id.tv_gathering);
        ll_total = view_share.findViewById(R.id.ll_total);
        iv_bg = view_share.findViewById(R.id.iv_bg);

        activity = context;
        this.time = time;
        this.realname = realname;
        this.total = total;
        this.num = num;

        tv_time.setText(time);
        tv_realname.setText(realname);
        tv_total_amount.setText(total);
        tv_gathering.setText(num);

        // Only three views are measured here, because this card has no gathering row to measure.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_total.measure(w, w);
        tv_total_amount.measure(w, w);
        tv_gathering.measure(w, w);


        // This first snapshot is drawn before any cover exists, so the share buttons never have to
        // wait for the download.
        ViewUtils.measureSize(context, view_share);
        bitmap = BitmapUtil.view2bitmap(view_share);
        Glide.with(mContext).asBitmap().load(ApiManager.createImgURL(url)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                coverBitmap = resource;
                // The cover is set before measuring and drawing so it appears in the snapshot.
                // Until this runs, coverBitmap is null and bitmap is drawn without the cover.
                iv_bg.setImageBitmap(resource);
                ViewUtils.measureSize(context, view_share);
                bitmap = BitmapUtil.view2bitmap(view_share);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });


        tv_share_wechat.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);
        tv_share_poster.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_share_moments:
                // There is no loading check here: a tap before the cover arrives shares the first
                // snapshot without the cover.
                WechatHelper.getInstance().shareImage("", "", bitmap, WechatHelper.SHARE_TYPE_TIMELINE);
                dismiss();
                break;
            case R.id.tv_share_wechat:
                WechatHelper.getInstance().shareImage("", "", bitmap, WechatHelper.SHARE_TYPE_SESSION);
                dismiss();
                break;
            case R.id.tv_share_poster:
                // The sheet closes first, and the poster is anchored to the activity's decor view,
                // which stays valid after that.
                dismiss();
                // coverBitmap is still null if the download has not finished, and the poster then
                // has no background image.
                ShareWorkPosterPop pop = new ShareWorkPosterPop(activity, time, realname, total, num,coverBitmap);
                pop.showCenter(activity.getWindow().getDecorView());
                break;
        }
    }
}
