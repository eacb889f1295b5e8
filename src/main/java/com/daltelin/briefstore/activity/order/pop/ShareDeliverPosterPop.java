/*
 * Shows a delivery poster popup built from a cover bitmap and the four summary strings, and lets
 * the user save it or share it to WeChat chat or moments. The cover and texts are laid into
 * fl_share, then a posted task draws fl_share into bitmap and shows that picture in iv_cover. Save
 * and both share buttons use this same bitmap, so they depend on that task having run.
 */
package com.daltelin.briefstore.activity.order.pop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.daltelin.briefstore.widget.pop.BasePop;

import java.util.UUID;

public class ShareDeliverPosterPop extends BasePop implements View.OnClickListener {

    private ImageView iv_cover;
    private TextView tv_save;
    private TextView tv_share_wechat;
    private TextView tv_share_moments;
    private ImageView btn_close;
    private FrameLayout fl_share;
    private TextView tv_time;
    private TextView tv_realname;
    private TextView tv_total_amount;
    private TextView tv_gathering;
    private ImageView iv_bg;
    private Bitmap coverBitmap;
    private Bitmap bitmap;


    public ShareDeliverPosterPop(Activity context, String time, String realname, String total, String gathering,Bitmap resource) {
        super(context);
        View view = View.inflate(context, R.layout.window_share_deliver_poster, null);
        setContentView(view);

        iv_cover = view.findViewById(R.id.iv_cover);
        tv_save = view.findViewById(R.id.tv_save);
        tv_share_wechat = view.findViewById(R.id.tv_share_wechat);
        tv_share_moments = view.findViewById(R.id.tv_share_moments);
        btn_close = view.findViewById(R.id.btn_close);
        fl_share = view.findViewById(R.id.fl_share);
        tv_time = view.findViewById(R.id.tv_time);
        tv_realname = view.findViewById(R.id.tv_realname);
        tv_total_amount = view.findViewById(R.id.tv_total_amount);
        tv_gathering = view.findViewById(R.id.tv_gathering);
        iv_bg = view.findViewById(R.id.iv_bg);

        // A null cover, passed when the cover download had not finished, leaves the background
        // image empty.
        iv_bg.setImageBitmap(resource);

        tv_time.setText(time);
        tv_realname.setText(realname);
        tv_total_amount.setText(total);
        tv_gathering.setText(gathering);

        // Posting defers the snapshot until fl_share is attached to the shown popup, instead of
        // drawing it unlaid-out during construction.
        fl_share.post(new Runnable() {
            @Override
            public void run() {
                // Until this runs, bitmap is null, and a save or share tapped earlier passes null
                // on.
                bitmap = BitmapUtil.view2bitmap(fl_share);
                iv_cover.setImageBitmap(bitmap);
            }
        });

        tv_save.setOnClickListener(this);
        tv_share_wechat.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.tv_save:
                // The name joins the current time in milliseconds and a random UUID with no
                // separator, then adds ".png", so two saves in the same millisecond still get
                // different names.
                String filePath =  System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
                BitmapUtil.saveBitmap(filePath,bitmap);
                // Saving leaves the popup open; only close and the two shares dismiss it.
                break;
            case R.id.tv_share_wechat:
                WechatHelper.getInstance().shareImage("", "", bitmap, WechatHelper.SHARE_TYPE_SESSION);
                dismiss();
                break;
            case R.id.tv_share_moments:
                WechatHelper.getInstance().shareImage("", "", bitmap, WechatHelper.SHARE_TYPE_TIMELINE);
                dismiss();
                break;

        }
    }
}
