/*
 * Builds a shareable marketing poster and lets the user send it to WeChat chat or Moments, or save
 * it as a PNG. The title, cover path and ShareBean arrive as extras. initData fills two parallel
 * sets of views, the card_ ones and the tv_/iv_ ones, with the same title, logged-in user's head
 * image, name, shop, QR code and cover. The coverBitmap field is shared state: it starts as a
 * decoded placeholder, is replaced when the cover loads, and is reset to the placeholder on
 * failure. Both share and save render the rl_down view into a bitmap at click time, so the output
 * is whatever rl_down shows at that instant.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.util.WechatHelper;

import java.util.UUID;

public class MarketingPosterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ShareBean is stored as a Serializable extra, matching the getSerializableExtra read in
     * initData.
     */
    public static void newInstance(Context context, ShareBean bean, String title, String coverPath) {
        Intent intent = new Intent(context, MarketingPosterActivity.class);
        intent.putExtra("ShareBean", bean);
        intent.putExtra("title", title);
        intent.putExtra("coverPath", coverPath);
        context.startActivity(intent);
    }

    private ShareBean bean;
    private String title;
    private String coverPath;

    private ImageView iv_back;
    private ImageView card_cover;
    private TextView card_title;
    private ImageView card_head;
    private TextView card_realname;
    private TextView card_level;
    private ImageView card_qr;
    private TextView tv_share_wechat;
    private TextView tv_share_moments;
    private TextView tv_share_save;
    /**
     * rl_down is the view that is turned into a bitmap for sharing and saving. The iv_/tv_ fields
     * below receive the same content as the card_ fields above.
     */
    private RelativeLayout rl_down;
    private ImageView iv_cover;
    private TextView tv_title;
    private ImageView iv_head;
    private TextView tv_realname;
    private TextView tv_level;
    private ImageView iv_qr;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_marketing_poster;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        card_cover = (ImageView) findViewById(R.id.card_cover);
        card_title = (TextView) findViewById(R.id.card_title);
        card_head = (ImageView) findViewById(R.id.card_head);
        card_realname = (TextView) findViewById(R.id.card_realname);
        card_level = (TextView) findViewById(R.id.card_level);
        card_qr = (ImageView) findViewById(R.id.card_qr);
        tv_share_wechat = (TextView) findViewById(R.id.tv_share_wechat);
        tv_share_moments = (TextView) findViewById(R.id.tv_share_moments);
        tv_share_save = (TextView) findViewById(R.id.tv_share_save);
        rl_down = (RelativeLayout) findViewById(R.id.rl_down);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        tv_level = (TextView) findViewById(R.id.tv_level);
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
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

        // Any of these may be null if the caller left an extra out. Only bean is null-checked
        // before use.
        bean = (ShareBean) getIntent().getSerializableExtra("ShareBean");
        title = getIntent().getStringExtra("title");
        coverPath = getIntent().getStringExtra("coverPath");

        // 初始化样式
        card_title.setText(title);
        tv_title.setText(title);

        // The placeholder is decoded before the network load starts, so coverBitmap is already
        // non-null when the user can tap. The null checks in onClick and setShareWechat only stop
        // a tap if this decode returned null.
        coverBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_place_big);

        // 初始化用户信息
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        // With no logged-in user, the head image, name and shop views on both sets stay as the
        // layout defines them.
        if (loginBean != null) {
            Glide.with(getmActivity())
                    .load(ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T))
                    .apply(GlideUtil.getHeadImgRoundOptions())
                    .into(card_head);
            card_realname.setText(loginBean.getRealname());
            card_level.setText(loginBean.getShop());

            Glide.with(getmActivity())
                    .load(ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T))
                    .apply(GlideUtil.getHeadImgRoundOptions())
                    .into(iv_head);
            tv_realname.setText(loginBean.getRealname());
            tv_level.setText(loginBean.getShop());
        }

        if (bean != null) {
            // The same QR image URL is loaded into both sets of views, so the card and the
            // captured view match.
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(bean.getMnp_qcode(), ApiManager.IMG_T), card_qr);
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(bean.getMnp_qcode(), ApiManager.IMG_T), iv_qr);
        }


        // A CustomTarget is used so the loaded Bitmap can be kept in coverBitmap as well as shown
        // in both cover views.
        Glide.with(getmActivity()).asBitmap()
                .load(ApiManager.createImgURL(coverPath, ApiManager.IMG_F))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The field and both ImageViews share this one Bitmap instance, which
                        // Glide owns.
                        coverBitmap = resource;
                        card_cover.setImageBitmap(coverBitmap);
                        iv_cover.setImageBitmap(coverBitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // 加载失败时使用占位图
                        coverBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_place_big);
                        card_cover.setImageResource(R.mipmap.icon_place_big);
                        iv_cover.setImageResource(R.mipmap.icon_place_big);
                    }
                });


    }


    @Override
    public void onClick(View v) {
        // The chat button and the Moments button share one path and differ only in the
        // WechatHelper share type passed on.
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                setShareWechat(WechatHelper.SHARE_TYPE_SESSION);
                break;
            case R.id.tv_share_moments:
                setShareWechat(WechatHelper.SHARE_TYPE_TIMELINE);
                break;
            case R.id.tv_share_save:
                // Saving is silently skipped, without a toast, when no cover bitmap exists.
                if (coverBitmap == null) {
                    return;
                }
                savePic();
                break;
            default:
                break;
        }
    }

    /**
     * Written by initData and the Glide callbacks, and read by the click handlers. It only gates
     * actions; the saved or shared picture comes from rl_down, not from this bitmap.
     */
    private Bitmap coverBitmap;

    private void setShareWechat(int type) {
        if (coverBitmap == null) {
            ToastUtil.showToastSHORTSync("图片加载中，请稍等");
            return;
        }
        // The capture happens at tap time. If the cover has not loaded yet, the image shows the
        // placeholder rather than the cover.
        Bitmap bmp = BitmapUtil.view2bitmap(rl_down);
        // The title goes along with the bitmap, and the description is an empty string.
        WechatHelper.getInstance().shareImage(title, "", bmp, type);
    }

    /**
     * 保存图片
     */
    protected void savePic() {
        Bitmap bmp = BitmapUtil.view2bitmap(rl_down);
        // The name is the millisecond clock digits followed directly by a random UUID, so two
        // saves within the same millisecond still get different names.
        String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
        BitmapUtil.saveBitmap(fileName, bmp);
        // The captured bitmap is recycled right after saving and must not be used after this line.
        BitmapUtil.recycleBitmap(bmp);
    }



}
