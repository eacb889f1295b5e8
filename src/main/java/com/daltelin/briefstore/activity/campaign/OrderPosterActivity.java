/*
 * Shows a poster for one order, with its date, the name plus level, the total amount and the
 * gathering, and lets the user share it to WeChat chat or moments or save it as a PNG. newInstance
 * packs these values into an Intent. initView binds two parallel view sets: rl_share is shown on
 * screen, while rl_down is rendered into the bitmap that gets shared or saved. initData reads the
 * extras, fills both sets the same way and starts fetching the event's share images. The fetch
 * callback loads the matching background into coverBitmap, and every share or save click is
 * refused with a toast until that bitmap exists.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.MarketShareImg;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.util.WechatHelper;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.UUID;

public class OrderPosterActivity extends BaseActivity implements View.OnClickListener {
    private String event_id;
    private String order_date;
    private String realname;
    private String level_name;
    private String mnp_qcode;
    /**
     * Besides being displayed, this value picks which report image and date colour apply, by
     * matching it against each image's min/max range.
     */
    private double total_amount;
    private double gathering;

    private ImageView iv_back;

    private RelativeLayout rl_share;
    private TextView tv_date;
    private TextView tv_realname;
    private TextView tv_total_amount;
    private TextView tv_gathering;
    private ImageView iv_qr;
    private TextView tv_share_wechat;
    private TextView tv_share_moments;
    private TextView tv_share_save;
    private ImageView iv_share;

    /**
     * Its children mirror the rl_share views one for one, so both sets must be updated together or
     * the exported image will differ from what the user sees.
     */
    private RelativeLayout rl_down;
    private TextView tv_date_d;
    private TextView tv_realname_d;
    private TextView tv_total_amount_d;
    private TextView tv_gathering_d;
    private ImageView iv_qr_d;
    private ImageView iv_share_d;

    private MarketShareImg marketShareImg;

    /**
     * Groups thousands and keeps at most two decimals, for example 12345.678 becomes "12,345.68"
     * and 1000.0 becomes "1,000".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###.##");

    /**
     * Stays null until the background image finishes loading, and onClick uses it as the readiness
     * flag.
     */
    protected Bitmap coverBitmap;

    /**
     * The extra keys here must match the ones initData reads back; a missing double extra is read
     * as 0.
     */
    public static void newInstance(Context context, String event_id, String order_date, String realname, String level_name, double total_amount, double gathering, String mnp_qcode) {
        Intent intent = new Intent(context, OrderPosterActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("order_date", order_date);
        intent.putExtra("total_amount", total_amount);
        intent.putExtra("gathering", gathering);
        intent.putExtra("mnp_qcode", mnp_qcode);
        intent.putExtra("realname", realname);
        intent.putExtra("level_name", level_name);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order_poster;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        rl_down = findViewById(R.id.rl_down);
        tv_date_d = findViewById(R.id.tv_date_d);
        tv_realname_d = findViewById(R.id.tv_realname_d);
        tv_total_amount_d = findViewById(R.id.tv_total_amount_d);
        tv_gathering_d = findViewById(R.id.tv_gathering_d);
        iv_qr_d = findViewById(R.id.iv_qr_d);

        iv_back = findViewById(R.id.iv_back);

        rl_share = findViewById(R.id.rl_share);
        tv_date = findViewById(R.id.tv_date);
        tv_realname = findViewById(R.id.tv_realname);
        tv_total_amount = findViewById(R.id.tv_total_amount);
        tv_gathering = findViewById(R.id.tv_gathering);
        iv_qr = findViewById(R.id.iv_qr);
        tv_share_wechat = findViewById(R.id.tv_share_wechat);
        tv_share_moments = findViewById(R.id.tv_share_moments);
        tv_share_save = findViewById(R.id.tv_share_save);
        iv_share = findViewById(R.id.iv_share);

        iv_share_d = findViewById(R.id.iv_share_d);

    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());

        tv_share_wechat.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);
        tv_share_save.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();

        event_id = getIntent().getStringExtra("event_id");
        mnp_qcode = getIntent().getStringExtra("mnp_qcode");
        order_date = getIntent().getStringExtra("order_date");
        realname = getIntent().getStringExtra("realname");
        level_name = getIntent().getStringExtra("level_name");
        total_amount = getIntent().getDoubleExtra("total_amount", 0);
        gathering = getIntent().getDoubleExtra("gathering", 0);

        // The request is asynchronous, so the text fields below are filled before the callback can
        // recolour the date or set the background.
        getEventShareImg();

        // order_date is parsed as year-month-day and shown as month and day only, so a date whose
        // month is 03 and day is 07 appears as 03月07日.
        Date date = TimeUtils.string2Date(order_date, "yyyy-MM-dd");
        String timeFormat = TimeUtils.date2String(date, "MM月dd日");
        tv_date_d.setText(timeFormat);
        tv_date.setText(timeFormat);

        // Level and name are joined with a dash, in the same order on both copies.
        tv_realname_d.setText(level_name + "—" + realname);
        tv_realname.setText(level_name + "—" + realname);

        tv_total_amount_d.setText(decimalFormat.format(total_amount));
        tv_total_amount.setText(decimalFormat.format(total_amount));

        tv_gathering_d.setText(decimalFormat.format(gathering));
        tv_gathering.setText(decimalFormat.format(gathering));

        // The QR image is built from mnp_qcode and loaded into both copies so that the exported
        // poster carries it too.
        GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(mnp_qcode, ApiManager.IMG_T), iv_qr_d);
        GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(mnp_qcode,ApiManager.IMG_T), iv_qr);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_wechat:
                if (coverBitmap == null) {
                    showToast("正在加载图片，请稍等");
                    return;
                }
                // What is shared is a fresh snapshot of rl_down, not coverBitmap itself; the null
                // check only ensures the background is already drawn into that view.
                WechatHelper.getInstance().shareImage("", "", BitmapUtil.view2bitmap(rl_down), WechatHelper.SHARE_TYPE_SESSION);
                break;
            case R.id.tv_share_moments:
                if (coverBitmap == null) {
                    showToast("正在加载图片，请稍等");
                    return;
                }
                // Same as the chat share, but it targets the moments timeline.
                WechatHelper.getInstance().shareImage("", "", BitmapUtil.view2bitmap(rl_down), WechatHelper.SHARE_TYPE_TIMELINE);
                break;
            case R.id.tv_share_save:

                if (coverBitmap == null) {
                    showToast("正在加载图片，请稍等");
                    return;
                }
                // Saving is gated on the same readiness check as sharing.
                savePic();
                break;
        }
    }

    private void getEventShareImg() {
        MarketManager.getInstance().getEventShareImg(event_id, new DialogCallback<BaseResponse<MarketShareImg>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketShareImg>> response) {
                super.onSuccess(response);

                // The body and its data are used without a null check.
                marketShareImg = response.body().data;
                // An empty list leaves coverBitmap null, so the share and save buttons keep
                // showing the waiting toast.
                if (marketShareImg.getWar_report_list().isEmpty()) return;
                for (MarketShareImg.ReportImg reportImg : marketShareImg.getWar_report_list()) {
                    // Both bounds are inclusive and the break below stops at the first match. With
                    // ranges 0–1000 and 1000–5000, a total of 1000 picks the first range. If no
                    // range matches, no background is loaded.
                    if (total_amount >= reportImg.getMin_value() && total_amount <= reportImg.getMax_value()) {
                        // The colour arrives without a leading '#', so "FF6600" becomes "#FF6600"
                        // before parsing.
                        tv_date_d.setTextColor(Color.parseColor("#" + reportImg.getRgb()));
                        tv_date.setTextColor(Color.parseColor("#" + reportImg.getRgb()));
                        Glide.with(getmActivity())
                                .asBitmap()
                                .load(ApiManager.createImgURL(reportImg.getWar_report_img()))
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // Storing the bitmap here is what unblocks the share and
                                        // save actions.
                                        coverBitmap = resource;
                                        iv_share.setImageBitmap(coverBitmap);
                                        iv_share_d.setImageBitmap(coverBitmap);
                                    }

                                    // Nothing is cleared here, so the views keep showing the last
                                    // bitmap.
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }
                                });
                        break;
                    }
                }
            }
        });
    }

    protected void savePic() {
        // It captures rl_down, the hidden copy, rather than the on-screen rl_share.
        Bitmap bitmap = BitmapUtil.view2bitmap(rl_down);
        // A millisecond timestamp plus a random UUID keeps file names distinct even when two saves
        // happen in the same millisecond.
        String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
        BitmapUtil.saveBitmap(fileName, bitmap);
        // Only the snapshot is recycled after writing; coverBitmap stays in use by the image
        // views.
        BitmapUtil.recycleBitmap(bitmap);
    }

}
