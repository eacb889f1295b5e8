/*
 * Shows a visitor business card, with background, head image, name, job title, level name, tel,
 * weixin and a QR image, taken from BusinessCard and ShareBean extras. Tapping save disables the
 * button and requests Constants.readPermissions. A grant leads to savePic, which renders rl_card
 * into a bitmap, writes it as a PNG and enables the button again; a denial shows a toast and
 * enables the button.
 */
package com.daltelin.briefstore.activity.visitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gcssloop.widget.RCImageView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BusinessCard;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.UUID;

public class VisitorCardShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_style;
    private RCImageView iv_head;
    private TextView tv_realname;
    private TextView tv_job;
    private TextView tv_shop;
    private TextView tv_tel;
    private TextView tv_wx;
    private ImageView iv_qr;
    private TextView tv_share_save;
    private RelativeLayout rl_card;
    private BusinessCard businessCard;
    private ShareBean shareBean;
    protected RxPermissions mRxPermissions;

    /**
     * initData reads both objects directly, so both extras are expected to be present.
     */
    public static void newInstance(Context context, BusinessCard businessCard, ShareBean shareBean){
        Intent intent = new Intent(context, VisitorCardShareActivity.class);
        intent.putExtra("businessCard", businessCard);
        intent.putExtra("shareBean", shareBean);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visitor_card_share;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_style = (ImageView) findViewById(R.id.iv_style);
        iv_head = (RCImageView) findViewById(R.id.iv_head);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        tv_share_save = (TextView) findViewById(R.id.tv_share_save);
        rl_card = (RelativeLayout) findViewById(R.id.rl_card);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_share_save.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Created here so it exists before any tap on the save button can use it.
        mRxPermissions = new RxPermissions(this);
        businessCard = (BusinessCard)getIntent().getSerializableExtra("businessCard");
        shareBean = (ShareBean)getIntent().getSerializableExtra("shareBean");
        GlideUtil.displayImg(this, ApiManager.createImgURL(businessCard.getBg_img()), iv_style);
        GlideUtil.displayImg(this, ApiManager.createImgURL(shareBean.getMnp_qcode()), iv_qr);
        GlideUtil.displayImg(this, ApiManager.createImgURL(businessCard.getHeadimg()), GlideUtil.getHeadImgOptions(), iv_head);
        tv_realname.setText(businessCard.getRealname());
        tv_job.setText(businessCard.getJobtitle());
        tv_shop.setText(businessCard.getLevel_name());
        tv_tel.setText(businessCard.getTel());
        tv_wx.setText(businessCard.getWeixin());

        // An empty weixin value hides its row instead of leaving a blank line.
        if (TextUtils.isEmpty(businessCard.getWeixin())) {
            tv_wx.setVisibility(View.GONE);
        } else {
            tv_wx.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_share_save) {
            // Disabled to block repeated taps while the permission request and the save are in
            // progress; savePic or a denied request enables it again.
            tv_share_save.setEnabled(false);
            mRxPermissions.request(Constants.readPermissions).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean aBoolean) throws Exception {
                    if (!aBoolean) {
                        ToastUtil.showToastSHORT("请您先允许文件存储权限！");
                        tv_share_save.setEnabled(true);
                    } else {
                        savePic();
                    }
                }
            });
        }
    }

    /**
     * Captures rl_card exactly as it is drawn at that moment and saves it under a
     * timestamp-plus-UUID PNG name. The bitmap is recycled right after saving, so it must not be
     * used afterwards. Enabling the button ends the lock set in onClick.
     */
    protected void savePic() {
        Bitmap bmp = BitmapUtil.view2bitmap(rl_card);
        String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
        BitmapUtil.saveBitmap(fileName, bmp);
        BitmapUtil.recycleBitmap(bmp);
        tv_share_save.setEnabled(true);
    }
}
