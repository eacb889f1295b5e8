/*
 * Shows a bottom sheet that offers to share a delivery summary card to WeChat chat or moments, or
 * to open a poster popup instead. The card is a separate layout, view_share, filled with the time,
 * name, total and gathering text and never added to the sheet's own content. Once Glide delivers
 * the cover image, the cover is set into the card and view_share is drawn into bitmap, which both
 * share buttons send. The poster button instead passes the raw cover and the four strings to
 * ShareDeliverPosterPop, which builds its own poster from them.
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
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.util.ViewUtils;
import com.daltelin.briefstore.util.WechatHelper;
import com.daltelin.briefstore.widget.pop.BasePop;

public class ShareDeliverPop extends BasePop implements View.OnClickListener {

    private TextView tv_share_wechat;
    private TextView tv_share_moments;
    private TextView tv_share_poster;
    private TextView tv_cancel;

    private TextView tv_time;
    private TextView tv_realname;
    private TextView tv_total_amount;
    private TextView tv_gathering;
    private LinearLayout ll_total;
    private LinearLayout ll_gathering;
    private ImageView iv_bg;
    /**
     * Off-screen card that exists only to be drawn into bitmap; it has no parent, so it must be
     * measured by hand before drawing.
     */
    private View view_share;
    /**
     * The drawn card with cover and texts, as opposed to coverBitmap, which is the raw downloaded
     * image.
     */
    private Bitmap bitmap;

    /**
     * Kept so the poster popup can be anchored to this activity's window decor view after this
     * sheet is dismissed.
     */
    private Activity activity;
    /**
     * These strings are kept only to be handed to the poster popup.
     */
    private String time;
    private String realname;
    private String total;
    private String gathering;

    private Bitmap coverBitmap;

    public ShareDeliverPop(Activity context, String time, String realname, String total, String gathering, String url) {
        super(context);
        View view = View.inflate(context, R.layout.window_share_deliver, null);
        setContentView(view);
        // Full screen width, with the height taken from the sheet's content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_share_wechat = view.findViewById(R.id.tv_share_wechat);
        tv_share_moments = view.findViewById(R.id.tv_share_moments);
        tv_share_poster = view.findViewById(R.id.tv_share_poster);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        // The card layout is separate from the sheet, so the picture that is shared never depends
        // on the sheet's buttons.
        view_share = ViewUtils.getViewByRes(context, R.layout.layout_share_deliver);
        tv_time = view_share.findViewById(R.id.tv_time);
        tv_realname = view_share.findViewById(R.id.tv_realname);
        tv_total_amount = view_share.findViewById(R.id.tv_total_amount);
        tv_gathering = view_share.findViewById(R.id.tv_gathering);
        ll_total = view_share.findViewById(R.id.ll_total);
        ll_gathering = view_share.findViewById(R.id.ll_gathering);
        iv_bg = view_share.findViewById(R.id.iv_bg);

        activity = context;
        this.time = time;
        this.realname = realname;
        this.total = total;
        this.gathering = gathering;

        tv_time.setText(time);
        tv_realname.setText(realname);
        tv_total_amount.setText(total);
        tv_gathering.setText(gathering);

        // A size of 0 with UNSPECIFIED lets each view report the size it wants, with no parent
        // limit; the same spec is used for both width and height.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_total.measure(w, w);
        ll_gathering.measure(w, w);
        tv_total_amount.measure(w, w);
        tv_gathering.measure(w, w);


        // The target receives the decoded Bitmap instead of binding straight to an ImageView, so
        // the callback can both keep the raw cover and redraw the card afterwards.
        Glide.with(mContext).asBitmap().load(ApiManager.createImgURL(url)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // coverBitmap and bitmap stay null until this load completes. Tapping share before
                // then (with WeChat installed) only toasts; tapping poster before then passes null on.
                coverBitmap = resource;
                iv_bg.setImageBitmap(resource);
                // The cover changes the card's content, so view_share is measured again before it
                // is drawn, or the snapshot could use stale bounds.
                ViewUtils.measureSize(context, view_share);
                bitmap = BitmapUtil.view2bitmap(view_share);
            }

            // Nothing is released here, so coverBitmap and bitmap keep the last loaded image after
            // the request is cleared.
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
        // Each branch handles one of the four sheet buttons; every branch except the loading toast
        // closes the sheet.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_share_moments:
                // Without WeChat, shareImage only shows its not-installed toast and never reads
                // the bitmap; with WeChat, a bitmap still loading must not be shared.
                if (bitmap == null && WechatHelper.getInstance().getApi().isWXAppInstalled()) {
                    ToastUtil.showToastSHORT("正在加载图片");
                    break;
                }
                WechatHelper.getInstance().shareImage("", "", bitmap, WechatHelper.SHARE_TYPE_TIMELINE);
                dismiss();
                break;
            case R.id.tv_share_wechat:
                // Without WeChat, shareImage only shows its not-installed toast and never reads
                // the bitmap; with WeChat, a bitmap still loading must not be shared.
                if (bitmap == null && WechatHelper.getInstance().getApi().isWXAppInstalled()) {
                    ToastUtil.showToastSHORT("正在加载图片");
                    break;
                }
                WechatHelper.getInstance().shareImage("", "", bitmap, WechatHelper.SHARE_TYPE_SESSION);
                dismiss();
                break;
            case R.id.tv_share_poster:
                // The sheet closes first, so only the poster stays on screen; the activity's decor
                // view is still a valid anchor after that.
                dismiss();
                // If the cover has not loaded yet, coverBitmap is null and the poster is built
                // without a background image.
                ShareDeliverPosterPop pop = new ShareDeliverPosterPop(activity, time, realname, total, gathering,coverBitmap);
                pop.showCenter(activity.getWindow().getDecorView());
                break;
        }
    }
}
