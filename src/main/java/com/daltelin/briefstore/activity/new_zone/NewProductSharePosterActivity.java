/*
 * Builds a shareable promotional poster for a new product and lets the user change its caption and
 * share it. The background image and the mini-program QR code load in parallel through Glide. The
 * second of the two to arrive snapshots the poster layouts into bitmaps, shows the preview and
 * starts compression on an IO thread. The caption list is fetched at the same time, and the share
 * button works only once the compressed bitmap exists. Sharing first records the share with the
 * server, then opens a popup with WeChat chat, Moments and save options.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.bean.ShareTxt;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OtherUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.daltelin.briefstore.widget.pop.ShareDefaultPop;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Extras set by newInstance are read in initData, which also starts every load. The click handler
 * then reads the fields those loads fill.
 */
public class NewProductSharePosterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private LinearLayout fl_share;
    private ImageView iv_cover;
    private TextView tv_change;
    private TextView tv_content;
    private TextView tv_share;
    private ImageView iv_bg;
    private ImageView iv_qr;
    private ImageView iv_qr2;
    private ImageView iv_bg2;
    private FrameLayout fl_img;

    private ImageView iv_head;
    private TextView tv_shop;
    private TextView tv_realname;
    private String new_product_id;
    private ShareBean shareBean;
    private String product_id;
    private String poster_id;
    private String img_path;
    private Bitmap bgBitmap;
    /**
     * Stays null until the background compression in compressImg finishes, and the share button
     * refuses to act while it is null.
     */
    private Bitmap shareBitmap;
    /**
     * Caption options from the server; stays null until that request succeeds.
     */
    private List<ShareTxt> txtList;
    /**
     * Cursor into txtList; changeTxt advances it and wraps it around.
     */
    private int inxex = 0;
    /**
     * Stays empty until captions arrive, and is sent as-is with the share record.
     */
    private String txt_id = "";

    /**
     * Together with qrBitmap this works as a readiness flag: each Glide callback checks the other
     * field, so the poster is built exactly when the second image lands.
     */
    private Bitmap coverBitmap;
    private Bitmap qrBitmap;


    /**
     * The extras are read back under the same keys in initData. shareBean is read with
     * getSerializableExtra, and its QR URL is used there without a null check, so callers must
     * pass a non-null bean.
     */
    public static void newInstance(Context context, String new_product_id, String product_id, String poster_id, String img_path, ShareBean shareBean) {
        Intent intent = new Intent(context, NewProductSharePosterActivity.class);
        intent.putExtra("new_product_id", new_product_id);
        intent.putExtra("product_id", product_id);
        intent.putExtra("poster_id", poster_id);
        intent.putExtra("img_path", img_path);
        intent.putExtra("shareBean", shareBean);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_product_share_poster;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        iv_cover = findViewById(R.id.iv_cover);
        tv_change = findViewById(R.id.tv_change);
        tv_content = findViewById(R.id.tv_content);
        tv_share = findViewById(R.id.tv_share);
        fl_share = findViewById(R.id.fl_share);
        iv_bg = findViewById(R.id.iv_bg);
        iv_qr = findViewById(R.id.iv_qr);
        iv_head = findViewById(R.id.iv_head);
        tv_shop = findViewById(R.id.tv_shop);
        tv_realname = findViewById(R.id.tv_realname);
        fl_img = findViewById(R.id.fl_img);
        iv_bg2 = findViewById(R.id.iv_bg2);
        iv_qr2 = findViewById(R.id.iv_qr2);
    }

    @Override
    public void initListener() {
        super.initListener();

        ll_black.setOnClickListener(new BaseActivity.OnBackClickListener());
        tv_change.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        new_product_id = getIntent().getStringExtra("new_product_id");
        product_id = getIntent().getStringExtra("product_id");
        poster_id = getIntent().getStringExtra("poster_id");
        img_path = getIntent().getStringExtra("img_path");
        // shareBean comes back as a deserialized copy of the caller's object.
        shareBean = (ShareBean) getIntent().getSerializableExtra("shareBean");

        tv_bar_title.setText("宣传海报");
        LoginBean login = LoginManager.getInstance().getLoginBean();
        // The header avatar, shop and name are filled only when a login exists; otherwise those
        // views keep their layout defaults.
        if (login != null) {
            GlideUtil.displayImg(this, ApiManager.createImgURL(login.getHeadimg()), GlideUtil.getHeadImgRoundOptions(), iv_head);
            tv_shop.setText(login.getShop() + "·" + login.getJobtitle());
            tv_realname.setText(login.getRealname());
        }

        // The poster is rendered once both the background and the QR code have loaded
        Glide.with(this)
                .asBitmap()
                .load(ApiManager.createImgURL(img_path))
                .into(new CustomTarget<Bitmap>() {
                    // Glide delivers CustomTarget results on the main thread, so this callback and
                    // the QR callback do not race on the two bitmap fields.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Skips all view work when the activity is already closing.
                        if (isFinishing())
                            return;
                        iv_bg.setImageBitmap(resource);
                        // Both copies get the image because fl_share (the full poster used for
                        // sharing) and fl_img (the preview source) are separate view trees that
                        // are snapshotted separately.
                        iv_bg2.setImageBitmap(resource);

                        coverBitmap = resource;

                        if (qrBitmap != null) {
                            // The fl_share snapshot is the source for the shared image, and the
                            // fl_img snapshot is only the on-screen preview.
                            bgBitmap = BitmapUtil.view2bitmap(fl_share);
                            iv_cover.setImageBitmap(BitmapUtil.view2bitmap(fl_img));
                            compressImg();
                        }
                    }

                    // Left empty: the bitmaps stay referenced by the fields and views rather than
                    // being released here.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });


        Glide.with(this)
                .asBitmap()
                .load(ApiManager.createImgURL(shareBean.getMnp_qcode()))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (isFinishing())
                            return;
                        iv_qr.setImageBitmap(resource);
                        iv_qr2.setImageBitmap(resource);

                        qrBitmap = resource;

                        if (coverBitmap != null) {
                            bgBitmap = BitmapUtil.view2bitmap(fl_share);
                            iv_cover.setImageBitmap(BitmapUtil.view2bitmap(fl_img));
                            compressImg();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        // Runs at the same time as both image loads, so the caption may appear before or after the
        // poster is ready.
        getNewProductShareTXT();
    }

    /**
     * Compresses bgBitmap off the main thread by passing it and 300 to BitmapUtil.compress2Bitmap,
     * and stores the result in shareBitmap. Nothing is emitted to the subscriber; the field
     * assignment is the only output.
     */
    private void compressImg() {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                shareBitmap = BitmapUtil.compress2Bitmap(bgBitmap, 300);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                changeTxt();
                break;
            case R.id.tv_share:
                // Guards against tapping share before both images have loaded and compression has
                // finished.
                if (shareBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }
                // The share is recorded before the popup opens, so it counts even if the user then
                // dismisses the popup.
                recordProductPosterShare();
                sharePop();
                break;
        }
    }

    private void changeTxt() {
        // With null or a single caption there is nothing to rotate to, so the tap does nothing.
        if (txtList != null && txtList.size() > 1) {
            // Example: with 3 captions and inxex at 2, (2 + 1) % 3 gives 0, so the cycle wraps to
            // the first caption.
            inxex = (inxex + 1) % txtList.size();
            txt_id = txtList.get(inxex).getId();
            tv_content.setText(txtList.get(inxex).getShare_txt());
        }
    }

    private void getNewProductShareTXT() {
        // DialogCallback is tied to this activity; only onSuccess is handled, so a failed request
        // leaves txtList null and the caption unchanged.
        NewReleaseManager.getInstance().getNewProductShareTXT(new_product_id, new DialogCallback<BaseResponse<ListBean<ShareTxt>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ShareTxt>>> response) {
                super.onSuccess(response);
                txtList = response.body().data.getList();
                // An empty list leaves both the displayed text and txt_id as they were.
                if (!txtList.isEmpty()) {
                    txt_id = txtList.get(inxex).getId();
                    tv_content.setText(txtList.get(0).getShare_txt());
                }
            }
        });
    }


    private void sharePop() {
        ShareDefaultPop pop = new ShareDefaultPop(this) {
            @Override
            public void onShareWeChat() {
                // The caption is copied to the clipboard as well as passed to shareImage, so the
                // user also has it available to paste.
                OtherUtils.copyText(NewProductSharePosterActivity.this.getmActivity(), tv_content.getText().toString());
                // The compressed shareBitmap is shared, not the live view, so the image matches
                // what was captured once both images loaded.
                WechatHelper.getInstance().shareImage("", tv_content.getText().toString(), shareBitmap, WechatHelper.SHARE_TYPE_SESSION);
            }

            @Override
            public void onShareMoments() {
                OtherUtils.copyText(NewProductSharePosterActivity.this.getmActivity(), tv_content.getText().toString());
                WechatHelper.getInstance().shareImage("", tv_content.getText().toString(), shareBitmap, WechatHelper.SHARE_TYPE_TIMELINE);
            }

            @Override
            public void onShareSave() {
                // Saving captures fl_share directly rather than using the compressed bitmap.
                BitmapUtil.saveView(fl_share);
            }
        };

        pop.show(getWindow().getDecorView());
    }

    private void recordProductPosterShare() {
        // Sends the product, poster and currently selected caption ids along with the fixed value
        // "2"; the response is ignored.
        ProductManager.getInstance().recordProductPosterShare(product_id, "2", poster_id, txt_id, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
            }
        });
    }
}
