/*
 * Shows a row of video-sharing platforms and, optionally, a share caption the user can cycle
 * through. The constructor starts two requests. One fills the platform list, with WeChat chat and
 * Moments inserted at the front. The other loads candidate captions, and runs only when a
 * new-product id is given. Tapping a platform copies the shown caption to the clipboard and opens
 * a ShareVideo popup for the path given by setVideoPath; the share is then recorded as a case or
 * product event according to the type code. The context must be an Activity, because several calls
 * cast it.
 */
package com.daltelin.briefstore.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ShareTxt;
import com.daltelin.briefstore.bean.ShareVideoPlatform;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.LogUtils;
import com.daltelin.briefstore.util.OtherUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.lzy.okgo.model.Response;

import java.util.List;

public class ShareZoneVideoPop extends BasePop implements View.OnClickListener {

    private TextView tv_change, tv_content, tv_cancel;
    private RelativeLayout rl_1;
    private NestedScrollView nsv;

    private RecyclerView recyclerView;
    /**
     * Each row shows the platform's name and an icon whose address goes through createImgURL; this
     * applies to server icons and to the android.resource URIs of the two WeChat entries alike.
     */
    private BaseViewAdapter<ShareVideoPlatform> mAdapter = new BaseViewAdapter<ShareVideoPlatform>(R.layout.item_share_btn) {
        @Override
        protected void convert(BaseViewHolder helper, ShareVideoPlatform item) {
            helper.setText(R.id.tv_share_name, item.getType_name());
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(item.getIcon()), (ImageView) helper.getView(R.id.tv_icon));
        }
    };

    /**
     * new_product_id selects the caption set, and id names the case or product sent with the share
     * records.
     */
    private String new_product_id, id;
    /**
     * Position in txtList of the caption now shown; it starts at zero, matching the first caption
     * the loader displays.
     */
    private int inxex = 0;

    private List<ShareTxt> txtList;
    private String videoPath;
    /**
     * When false, the caption area is hidden and nothing is copied before sharing.
     */
    private boolean isShowTxt = true;

    public ShareZoneVideoPop(Context context, String new_product_id, String id, String type, boolean isShowTxt) {
        super(context);

        View view = View.inflate(context, R.layout.window_share_zone_video, null);
        setContentView(view);
        // Not focusable and not dismissed by outside touches, so only cancel or a successful
        // platform tap path leaves it open for another try.
        setFocusable(false);
        setOutsideTouchable(false);
        this.new_product_id = new_product_id;
        this.id = id;
        this.isShowTxt = isShowTxt;


        tv_change = view.findViewById(R.id.tv_change);
        tv_content = view.findViewById(R.id.tv_content);
        rl_1 = view.findViewById(R.id.rl_1);
        nsv = view.findViewById(R.id.nsv);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        // 平台
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(28f, mContext)));
        recyclerView.setAdapter(mAdapter);


        if (isShowTxt) {
            rl_1.setVisibility(View.VISIBLE);
            nsv.setVisibility(View.VISIBLE);
        } else {
            rl_1.setVisibility(View.GONE);
            nsv.setVisibility(View.GONE);
        }

        //  分享视频平台
        getShareVideoPlatform();
        // 新品分享文案
        if (!TextUtils.isEmpty(new_product_id)) {
            getNewProductShareTXT();
        }

        tv_cancel.setOnClickListener(this);
        tv_change.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // showVideo deals with a null item and an empty path itself; the empty-path check
                // below then also skips the share record.
                ShareVideoPlatform item = mAdapter.getItem(position);
                showVideo(item);
                if (TextUtils.isEmpty(videoPath)) {
                    return;
                }

                //-- 事件发送
                if ("1".equals(type)) {
                    // Recording runs only when a video path is set, so showVideo went ahead.
                    recordCaseVideoShare(item.getType());
                } else if ("2".equals(type)) {
                    recordProductVideoShare(item.getType());
                }
            }
        });

        // 点击不取消弹框
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // This local id shadows the id field; only the clicked view's id is compared here.
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_change) {
            changeTxt();
        }
    }

    /**
     * Should be set before a platform is tapped; with no path, a tap shows only the error toast
     * and records nothing.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    private void changeTxt() {
        // At least two captions are needed to cycle; with one or none the text stays as it is.
        if (txtList != null && txtList.size() > 1) {
            // Wraps around: with 3 captions, index 2 advances to (2 + 1) % 3 = 0.
            inxex = (inxex + 1) % txtList.size();
            ShareTxt txtBean = txtList.get(inxex);
            tv_content.setText(txtBean.getShare_txt());
        }
    }

    /**
     * 分享视频平台获取
     */
    public void getShareVideoPlatform() {
        NewReleaseManager.getInstance().getShareVideoPlatform(new JsonCallback<BaseResponse<ListBean<ShareVideoPlatform>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ShareVideoPlatform>>> response) {

                // The server's platforms shift right as the two WeChat entries take positions 0
                // and 1.
                List<ShareVideoPlatform> list = response.body().data.getList();

                //-- 手动添加微信好友和朋友圈
                ShareVideoPlatform bean = new ShareVideoPlatform();
                bean.setType_name("微信好友");
                bean.setAndroid_pack("com.tencent.mm");
                // The icon and button image point at bundled mipmaps through android.resource
                // URIs, so these entries need no server images.
                bean.setIcon("android.resource://" + mContext.getApplicationContext().getPackageName() + "/" + R.mipmap.share_weixin);
                bean.setBtn_img("android.resource://" + mContext.getApplicationContext().getPackageName() + "/" + R.mipmap.share_weixin_btn);
                bean.setAndroid_site("https://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mm");
                // Both WeChat entries use type weixin, so chat and Moments shares are recorded
                // with the same share type.
                bean.setType("weixin");
                list.add(0, bean);

                bean = new ShareVideoPlatform();
                bean.setType_name("朋友圈");
                bean.setAndroid_pack("com.tencent.mm");
                bean.setIcon("android.resource://" + mContext.getApplicationContext().getPackageName() + "/" + R.mipmap.share_moments);
                bean.setBtn_img("android.resource://" + mContext.getApplicationContext().getPackageName() + "/" + R.mipmap.share_moments_btn);
                bean.setAndroid_site("https://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mm");
                bean.setType("weixin");
                list.add(1, bean);


                // Replaces any earlier adapter data with the fetched list.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    /**
     * 分享文字获取
     */
    private void getNewProductShareTXT() {
        // DialogCallback is given mContext cast to Activity, so a non-Activity context fails here.
        NewReleaseManager.getInstance().getNewProductShareTXT(new_product_id, new DialogCallback<BaseResponse<ListBean<ShareTxt>>>((Activity) mContext) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ShareTxt>>> response) {
                super.onSuccess(response);
                txtList = response.body().data.getList();
                // Shows the first caption, matching inxex starting at zero; an empty list leaves
                // the text unchanged.
                if (!txtList.isEmpty()) {
                    tv_content.setText(txtList.get(0).getShare_txt());
                }
            }
        });
    }

    /**
     * 分享视频
     */
    public void showVideo(ShareVideoPlatform item) {
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToastSHORT("视频地址错误，下载失败");
            return;
        }
        if (item == null) {
            return;
        }

        // The visible caption is copied so the user can paste it into the target app.
        if (isShowTxt) {
            // 拷贝文案
            OtherUtils.copyText(mContext, tv_content.getText().toString());
        }

        // The new popup is centred over the activity's decor view and shows on top of this one.
        ShareVideo shareVideo = new ShareVideo((Activity) mContext, item, videoPath, "", "");
        shareVideo.showCenter(((Activity) mContext).getWindow().getDecorView());
    }


    /**
     * 记录产品视频分享
     */
    private void recordProductVideoShare(String share_type) {
        // Only success is logged; a failed record call is ignored.
        ProductManager.getInstance().recordProductVideoShare(id, share_type, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response response) {
                LogUtils.d("埋点==", "产品视频分享记录");
            }
        });
    }

    /**
     * 记录案例视频分享
     */
    private void recordCaseVideoShare(String share_type) {
        CaseManager.getInstance().recordCaseVideoShare(id, share_type, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response response) {
                LogUtils.d("埋点==", "案例视频分享记录");
            }
        });
    }

}
