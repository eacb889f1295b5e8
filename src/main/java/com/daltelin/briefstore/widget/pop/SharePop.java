/*
 * Base popup for sharing a case or product: a row of share buttons, a poster layout (ll_down) that
 * is rendered to a bitmap for image shares and saving, and an optional horizontal list of video
 * platforms. Subclasses fill the protected fields (name, content, id, coverBitmap, shareBean,
 * videoPath, isPoster) before the user taps anything; the click handlers only read them. Tapping a
 * platform dismisses this popup in favour of a download or video share popup, then records the
 * share against the case or product endpoint chosen by video_type.
 */
package com.daltelin.briefstore.widget.pop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.bean.ShareTxt;
import com.daltelin.briefstore.bean.ShareVideoPlatform;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.LogUtils;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class SharePop extends BasePop implements View.OnClickListener {

    protected TextView tv_share_wechat , tv_share_moments , tv_share_save , tv_share_poster , tv_cancel;

    /**
     * ll_down is the poster layout captured by view2bitmap for chat, moments and saved images; the
     * views declared below are its contents.
     */
    protected LinearLayout ll_down;
    protected TextView tv_day , tv_week;
    protected ImageView iv_cover;
    protected TextView tv_text1 , tv_text2; // 描述1 描述2
    protected View line; // 中间线
    protected TextView tv_name;
    protected TextView tv_content;
    protected ImageView iv_head_img;
    protected TextView tv_realname;
    protected TextView tv_level_name;
    protected ImageView iv_qr;

    /**
     * Filled in by subclasses: name titles the WeChat share, content titles the moments image, and
     * id identifies the case or product in share records.
     */
    protected String name , id , text2 , text1 , content , coverPath;
    protected Bitmap coverBitmap;//封面
    /**
     * Switches shareWechat from a mini-program card to an image snapshot of ll_down.
     */
    protected boolean isPoster = false;

    protected ShareBean shareBean;//小程序信息
    protected List<ShareTxt> txtList;

    protected RecyclerView rv_video;//转发视频
    protected LinearLayout ll_video;
    /**
     * Created during field initialisation, before the constructor body, so initView can attach it
     * to rv_video. The WeChat video entry is built locally without an icon, which is why it shows
     * a bundled drawable while server entries load their icon URL.
     */
    protected BaseViewAdapter<ShareVideoPlatform> mAdapter = new BaseViewAdapter<ShareVideoPlatform>(R.layout.item_share_btn) {
        @Override
        protected void convert(BaseViewHolder helper, ShareVideoPlatform item) {
            if(!"微信视频号".equals(item.getType_name())) {
                GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(item.getIcon()), (ImageView) helper.getView(R.id.tv_icon));
            }else {
                GlideUtil.displayCacheImgSmall(mContext, R.mipmap.share_save2, (ImageView) helper.getView(R.id.tv_icon));
            }
            helper.setText(R.id.tv_share_name, item.getType_name());
        }
    };

    protected String videoPath,video_id;//视频链接，视频id
    /**
     * Picks the share-record endpoint in the item click handler and the type passed to both video
     * popups; "1" means case and "2" product, which ShareProductPop sets.
     */
    protected String video_type = "1";//类型 1案例 2产品
    protected Activity activity;
    protected RxPermissions mRxPermissions;

    /**
     * initView runs before setContentView and also wires the listeners; fields such as name or
     * videoPath stay null until a subclass sets them.
     */
    public SharePop(FragmentActivity context) {
        super(context);
         activity = context;
        mRxPermissions = new RxPermissions(context);
        View view = View.inflate(context, R.layout.window_share, null);
        initView(view);
        setContentView(view);

        // Share texts come from a JSON string cached in SharedPreferences under the
        // DownTag.SHARE_TXT name, defaulting to an empty string; getRandomTxt copes with a null or
        // empty result.
        String txt = SPUtils.getInstance().getString(DownTag.SHARE_TXT.name(), "");
        txtList = ConvertGson.fromJson(txt, new TypeToken<List<ShareTxt>>(){}.getType());
    }

    public void initView(View view){
        tv_share_wechat = (TextView) view.findViewById(R.id.tv_share_wechat);
        tv_share_moments = (TextView) view.findViewById(R.id.tv_share_moments);
        tv_share_save = (TextView) view.findViewById(R.id.tv_share_save);
        tv_share_poster = (TextView) view.findViewById(R.id.tv_share_poster);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        ll_down = (LinearLayout) view.findViewById(R.id.ll_down);
        tv_day = (TextView) view.findViewById(R.id.tv_day);
        tv_week = (TextView) view.findViewById(R.id.tv_week);
        iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
        tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
        line = (View) view.findViewById(R.id.line);
        tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        iv_head_img = (ImageView) view.findViewById(R.id.iv_head_img);
        tv_realname = (TextView) view.findViewById(R.id.tv_realname);
        tv_level_name = (TextView) view.findViewById(R.id.tv_level_name);
        iv_qr = (ImageView) view.findViewById(R.id.iv_qr);

        ll_video = (LinearLayout) view.findViewById(R.id.ll_video);
        rv_video = (RecyclerView) view.findViewById(R.id.rv_video);
        rv_video = (RecyclerView) view.findViewById(R.id.rv_video);
        // Platforms scroll horizontally with a 14dp gap converted to pixels for the current
        // screen.
        rv_video.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rv_video.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL , ConvertUtils.dp2px(14, mContext)));
        rv_video.setAdapter(mAdapter);

        initListener();

        // The poster footer shows the signed-in user's avatar, real name and "shop-jobtitle"; with
        // no login these views keep their layout defaults.
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        if(loginBean != null){
            Glide.with(mContext).load(ApiManager.createImgURL(loginBean.getHeadimg() , ApiManager.IMG_T))
                    .apply(GlideUtil.getHeadImgRoundOptions()).into(iv_head_img);
            tv_realname.setText(loginBean.getRealname());
            tv_level_name.setText(loginBean.getShop() + "-" + loginBean.getJobtitle());
        }

        // Both formats use the default locale; EEEE yields the full weekday name, shown in
        // brackets.
        SimpleDateFormat sf_day = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat sf_week = new SimpleDateFormat("EEEE");
        tv_day.setText(sf_day.format(new Date()));
        tv_week.setText("[ " + sf_week.format(new Date()) + " ]");

    }

    public void initListener(){
        tv_share_wechat.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);
        tv_share_save.setOnClickListener(this);
        tv_share_poster.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // A platform tap opens the download popup for the WeChat video entry and the per-platform
        // video share popup for any other, then records the share whether or not a popup actually
        // opened.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareVideoPlatform item = mAdapter.getItem(position);
                if("微信视频号".equals(item.getType_name())){
                    showDownPop();
                }else{
                    showVideo(item);
                }

                // Any video_type other than "1" or "2" records nothing.
                if("1".equals(video_type)){
                    recordCaseVideoShare(item.getType());
                }else if("2".equals(video_type)){
                    recordProductVideoShare(item.getType());
                }

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_share_wechat:
                shareWechat();
                dismiss();
                break;
            case R.id.tv_share_moments:
                shareMoments();
                dismiss();
                break;
            case R.id.tv_share_save:
                // The permission result is delivered to the subscriber: a denial shows a toast,
                // and a missing cover skips saving without a message.
                mRxPermissions.request(Constants.readPermissions)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if(!aBoolean){
                                    ToastUtil.showToastSHORT("请您先允许文件存储权限！");
                                }else {

                                    if (coverBitmap == null) {
                                        return;
                                    }

                                    savePic();
                                }
                            }
                        });
                dismiss();
                break;
            case R.id.tv_share_poster:
                // Dismisses before sharePoster so the subclass can move to another screen; the
                // base sharePoster does nothing.
                dismiss();
                sharePoster();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 获取随机分享文案
     */
    public String getRandomTxt(){
        // Returns "" for a null or empty list and the only entry for a single one; otherwise
        // Math.random() lies in [0,1), so with 4 entries 0.8 * 4 = 3.2 truncates to index 3 and no
        // index reaches 4.
        if(txtList == null || txtList.isEmpty()){
            return "";
        }

        if(txtList.size() == 1){
            return txtList.get(0).getTxt();
        }

        int random = (int) (Math.random() * txtList.size());
        String randomText = txtList.get(random).getTxt();

        return randomText;
    }

    /**
     * 分享微信
     */
    public void shareWechat() {
        // Refuses to share until a subclass has supplied coverBitmap; onClick still dismisses the
        // popup afterwards.
        if(coverBitmap == null){
            ToastUtil.showToastSHORTSync("图片加载中，请稍等");
            return;
        }

        if(isPoster){
            // Poster mode sends a snapshot of ll_down as an image to a WeChat chat, titled with
            // name.
            Bitmap bitmap = BitmapUtil.view2bitmap(ll_down);
            WechatHelper.getInstance().shareImage(name , "" , bitmap , WechatHelper.SHARE_TYPE_SESSION);
        }else if (shareBean != null) {

            WechatHelper.getInstance().shareMiniProgramWx(
                    name, "", coverBitmap, shareBean.getMnp_path());
        }
    }

    /**
     * 分享朋友圈
     */
    public void shareMoments() {
        if(coverBitmap == null){
            ToastUtil.showToastSHORTSync("图片加载中，请稍等");
            return;
        }
        // Moments always gets the ll_down snapshot titled with content, whatever isPoster is.
        Bitmap bitmap = BitmapUtil.view2bitmap(ll_down);
        WechatHelper.getInstance().shareImage(content ,"" , bitmap , WechatHelper.SHARE_TYPE_TIMELINE);
    }

    /**
     * 生成海报，由子类实现
     */
    public void sharePoster(){

    }

    /**
     * 获取转发的视频平台
     */
    public void getShareVideoPlatform(){
        // Fetches the platform list and inserts a locally built WeChat video entry with type
        // "weixin" at position 0 so it appears first.
        PublicManager.getInstance().getShareVideoPlatform(new JsonCallback<BaseResponse<ListBean<ShareVideoPlatform>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ShareVideoPlatform>>> response) {
                List<ShareVideoPlatform> list = response.body().data.getList();
                ShareVideoPlatform bean = new ShareVideoPlatform();
                bean.setType_name("微信视频号");
                bean.setType("weixin");
                list.add(0 ,bean);
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }


    /**
     * 显示下载
     */
    public void showDownPop(){
        // Without a video path nothing happens and this popup stays open.
        if(TextUtils.isEmpty(videoPath)){
            return;
        }
        dismiss();
        ShareVideoDownPop pop = new ShareVideoDownPop(activity , videoPath , video_id , video_type);
        pop.showCenter(activity.getWindow().getDecorView());
    }

    /**
     * 显示分享
     */
    public void showVideo(ShareVideoPlatform bean) {
        // A null platform is ignored and this popup stays open.
        if(bean == null){
            return;
        }
        dismiss();
        // ShareVideo receives the chosen platform plus this popup's video path, id and type, and
        // is anchored on the activity's decor view.
        ShareVideo shareVideo = new ShareVideo(activity , bean , videoPath , video_id , video_type);
        shareVideo.showCenter(activity.getWindow().getDecorView());
    }


    protected void savePic() {
        Bitmap bitmap = BitmapUtil.view2bitmap(ll_down);
        // Milliseconds plus a random UUID keep names apart, so two saves in the same millisecond
        // still get different files.
        String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
        BitmapUtil.saveBitmap(fileName, bitmap);
        // The snapshot is recycled right after saving because nothing here uses it again.
        BitmapUtil.recycleBitmap(bitmap);
    }

    /**
     * Both record methods send the case or product id with the platform type and only log on
     * success.
     */
    private void recordProductVideoShare(String share_type){
        ProductManager.getInstance().recordProductVideoShare(id ,  share_type,
                new JsonCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Response response) {
                        LogUtils.d("埋点==","产品视频分享记录");
                    }
                });
    }

    private void recordCaseVideoShare(String share_type){
        CaseManager.getInstance().recordCaseVideoShare(id ,  share_type,
                new JsonCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Response response) {
                        LogUtils.d("埋点==","案例视频分享记录");
                    }
                });
    }


}
