/*
 * Builds a shareable card inside ll_down and offers WeChat, poster and save actions for it. The
 * card shows today's date and weekday, the cover, name, content, the logged-in user's avatar and
 * titles, and a QR image. setData must be called after construction: it fills the card, picks
 * which buttons show, and starts loading the cover into coverBitmap. Each click handler except
 * cancel and poster waits for that bitmap, since the share and save paths either snapshot ll_down
 * into an image or send coverBitmap as a mini-program thumbnail.
 */
package com.daltelin.briefstore.widget.pop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.SubjectPosterActivity;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class ShareSubjectPop extends BasePop implements View.OnClickListener{

    protected ImageView iv_cover, iv_qr, iv_head_img;

    /**
     * Container of the whole card. It is snapshotted with BitmapUtil.view2bitmap for image sharing
     * and saving.
     */
    protected LinearLayout ll_down;

    // 生成图片 分享需要生成图片。配合ll_down
    protected TextView tv_day, tv_week, tv_name, tv_content, tv_realname, tv_level_name,
    tv_share_wechat, tv_share_moments, tv_share_poster, tv_share_save, tv_cancel;
    protected Activity activity;
    protected ShareBean shareBean;
    protected String name, content;
    protected String coverPath;
    /**
     * Built from the FragmentActivity passed to the constructor, and used only by the save path to
     * request storage permission.
     */
    protected RxPermissions mRxPermissions;
    /**
     * Null until Glide delivers the cover in setData. The moments, wechat and save handlers stop
     * early while it is null.
     */
    protected Bitmap coverBitmap;
    /**
     * True shows the save button and shares snapshots. False shows the poster button and shares a
     * mini-program card.
     */
    protected boolean isPoster = false;

    /**
     * initView runs before setContentView, so every view field is bound and the header is filled
     * before the popup can be shown.
     */
    public ShareSubjectPop(FragmentActivity context) {
        super(context);
        activity = context;
        mRxPermissions = new RxPermissions(context);
        View view = View.inflate(context, R.layout.window_share_subject,null);
        initView(view);
        setContentView(view);
    }

    public void initView(View view){
        tv_share_wechat = view.findViewById(R.id.tv_share_wechat);
        tv_share_moments = view.findViewById(R.id.tv_share_moments);
        tv_share_save = view.findViewById(R.id.tv_share_save);
        tv_share_poster = view.findViewById(R.id.tv_share_poster);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        ll_down = view.findViewById(R.id.ll_down);
        tv_day = view.findViewById(R.id.tv_day);
        tv_week = view.findViewById(R.id.tv_week);
        iv_cover = view.findViewById(R.id.iv_cover);
        tv_name = view.findViewById(R.id.tv_name);
        tv_content = view.findViewById(R.id.tv_content);
        iv_head_img = view.findViewById(R.id.iv_head_img);
        tv_realname = view.findViewById(R.id.tv_realname);
        tv_level_name = view.findViewById(R.id.tv_level_name);
        iv_qr = view.findViewById(R.id.iv_qr);

        initListener();

        // Header fields are filled only when a login bean exists; otherwise they keep their layout
        // defaults.
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        if (loginBean != null){
            Glide.with(mContext).load(ApiManager.createImgURL(loginBean.getHeadimg(),ApiManager.IMG_T)).apply(GlideUtil.getHeadImgRoundOptions()).into(iv_head_img);
            tv_realname.setText(loginBean.getRealname());
            // Joined with a dash: a shop "A" and job title "B" display as "A-B".
            tv_level_name.setText(loginBean.getShop()+"-"+loginBean.getJobtitle());
        }

        // 设置年月日，星期
        SimpleDateFormat sf_day = new SimpleDateFormat("yyyy/MM/dd");
        // "EEEE" gives the full weekday name in the default locale, shown in brackets, e.g. "[
        // Monday ]".
        SimpleDateFormat sf_week = new SimpleDateFormat("EEEE");
        tv_day.setText(sf_day.format(new Date()));
        tv_week.setText("[ "+sf_week.format(new Date())+" ]");

    }

    public void initListener(){
        tv_share_wechat.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);
        tv_share_save.setOnClickListener(this);
        tv_share_poster.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * Stores the values that the click handlers later read, so it must be called before any share
     * button is used.
     */
    public void setData(ShareBean bean,String name,String content,String coverPath,boolean isPoster){
        this.shareBean = bean;
        this.name = name;
        this.content = content;
        this.coverPath = coverPath;
        this.isPoster = isPoster;

        if (isPoster){
            tv_share_poster.setVisibility(View.GONE);
            tv_share_save.setVisibility(View.VISIBLE);
        }else{
            tv_share_poster.setVisibility(View.VISIBLE);
            tv_share_save.setVisibility(View.GONE);
        }

        tv_name.setText(name);
        tv_content.setText(content);
        // The QR image is loaded only when a bean is given; otherwise iv_qr keeps its layout
        // content.
        if (shareBean!= null) {
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(shareBean.getMnp_qcode(),
                    ApiManager.IMG_T), iv_qr);
        }

        // Loaded as a Bitmap through a CustomTarget so the same object can both fill iv_cover and
        // be kept in coverBitmap for the mini-program share.
        Glide.with(mContext).asBitmap().load(ApiManager.createImgURL(coverPath,ApiManager.IMG_F))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        iv_cover.setImageBitmap(resource);
                        coverBitmap = resource;
                    }

                    // Nothing is done on clear, so coverBitmap keeps the last delivered bitmap.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel: //取消
                dismiss();
                break;
            case R.id.tv_share_moments://微信朋友圈
                // Without the cover, the snapshot of ll_down would be taken before iv_cover has
                // its image.
                if (coverBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }

                Bitmap bmp = BitmapUtil.view2bitmap(ll_down);
                WechatHelper.getInstance().shareImage(content,"",bmp,WechatHelper.SHARE_TYPE_TIMELINE);
                dismiss();
                break;
            // Dismisses first, then opens the poster screen with the stored bean, name, content
            // and cover path.
            case R.id.tv_share_poster:// 生成海报
                dismiss();
                SubjectPosterActivity.newIntent(mContext,shareBean,name,content,coverPath);
                break;
            case R.id.tv_share_save: // 保存图片
                dismiss();
                //校验权限 再保存图片
                mRxPermissions.request(Constants.readPermissions).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            ToastUtil.showToastSHORT("请您先允许文件存储权限！");
                        } else {
                            if (coverBitmap == null)
                                return;

                            savePic();
                        }
                    }
                });
                break;
            case R.id.tv_share_wechat:// 微信小程序
                if (coverBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }

                // Poster mode sends a snapshot of the card to a chat. Otherwise a mini-program
                // share goes out with the cover as thumbnail and the bean's mini-program path;
                // with no bean nothing is sent, but the popup still closes.
                if (isPoster){
                    Bitmap bitmap = BitmapUtil.view2bitmap(ll_down);
                    WechatHelper.getInstance().shareImage(content,"",bitmap,WechatHelper.SHARE_TYPE_SESSION);
                }else if (shareBean != null){
                    WechatHelper.getInstance().shareMiniProgramWx(content,"",coverBitmap,shareBean.getMnp_path());
                }

                dismiss();
                break;
        }
    }

    /**
     * Snapshots the card and saves it as PNG. The name is the current milliseconds followed by a
     * random UUID, so two saves in the same millisecond still differ. The snapshot is recycled
     * right after saving and must not be reused.
     */
    protected void savePic(){
        Bitmap viewBmp = BitmapUtil.view2bitmap(ll_down);
        //命名一个唯一的名称
        String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
        BitmapUtil.saveBitmap(fileName,viewBmp);
        BitmapUtil.recycleBitmap(viewBmp);
    }
}
