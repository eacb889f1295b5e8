/*
 * Shares a course link to WeChat chat or Moments through WechatHelper. When a video path is set,
 * it also lists video platforms in a horizontal row. setData must run before a share tap, because
 * those taps read shareBean. The platform list is fetched through PublicManager and gets a local
 * save-to-album entry at the front. Tapping that entry opens ShareVideoDownPop, and tapping any
 * other opens ShareVideo; both close this popup first and show the new one centred on the
 * activity's decor view.
 */
package com.daltelin.briefstore.widget.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CourseShareBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ShareVideoPlatform;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.lzy.okgo.model.Response;

import java.util.List;

public class ShareCoursePop extends BasePop implements View.OnClickListener {
    private TextView tv_share_wechat, tv_share_moments,tv_cancel;
    private CourseShareBean shareBean;

    private String title;
    private Activity activity;
    private LinearLayout ll_video;
    private RecyclerView rv_video;
    private String videoPath;

    public ShareCoursePop(FragmentActivity context) {
        super(context);
        // Kept as an Activity because the follow-up popups are shown over its window's decor view.
        activity = context;
        View view = View.inflate(context, R.layout.window_share_course, null);
        initView(view);
        setContentView(view);
    }

    private void initView(View view) {
        tv_share_wechat = view.findViewById(R.id.tv_share_wechat);
        tv_share_moments = view.findViewById(R.id.tv_share_moments);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        ll_video = view.findViewById(R.id.ll_video);
        rv_video = view.findViewById(R.id.rv_video);

        rv_video.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
        rv_video.addItemDecoration( new LinearItemDecoration(LinearLayoutManager.HORIZONTAL,ConvertUtils.dp2px(14,mContext)));
        // mAdapter is a field initialiser, which Java runs after super(context) returns and before
        // the rest of this constructor, so it is already set here.
        rv_video.setAdapter(mAdapter);

        tv_share_wechat.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareVideoPlatform item = mAdapter.getItem(position);
                // The save entry is recognised only by its label, which must match the one
                // inserted in getShareVideoPlatform.
                if ("保存到相册".equals(item.getType_name())){
                    showDownPop();
                }else {
                    showVideo(item);
                }
            }
        });
    }

    public void setData(CourseShareBean shareBean, String title, String videoPath) {
        this.shareBean = shareBean;
        this.title = title;
        this.videoPath = videoPath;

        // Without a video, the platform row stays hidden and no request is made.
        if (TextUtils.isEmpty(videoPath)){
            ll_video.setVisibility(View.GONE);
        }else {
            ll_video.setVisibility(View.VISIBLE);
            getShareVideoPlatform();
        }
    }

    public void getShareVideoPlatform() {
        PublicManager.getInstance().getShareVideoPlatform(new JsonCallback<BaseResponse<ListBean<ShareVideoPlatform>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ShareVideoPlatform>>> response) {
                List<ShareVideoPlatform> list = response.body().data.getList();
                ShareVideoPlatform bean =new ShareVideoPlatform();
                bean.setType_name("保存到相册");
                // Inserted at index 0 on each response, so the save entry comes before the
                // server's platforms.
                list.add(0,bean);
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    /**
     * Each row shows type_name; an icon is loaded for every row except the local save entry, which
     * has no icon path.
     */
    BaseViewAdapter<ShareVideoPlatform> mAdapter = new BaseViewAdapter<ShareVideoPlatform>(R.layout.item_share_btn) {
        @Override
        protected void convert(BaseViewHolder helper, ShareVideoPlatform item) {
            if (!"保存到相册".equals(item.getType_name())){
                GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(item.getIcon()), (ImageView) helper.getView(R.id.tv_icon));
            }
            helper .setText(R.id.tv_share_name, item.getType_name());
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                // Both share buttons make the same call with an empty description and differ only
                // in target: SHARE_TYPE_SESSION for chat, SHARE_TYPE_TIMELINE for Moments.
                WechatHelper.getInstance().shareWeb(shareBean.getPath(), title, "", WechatHelper.SHARE_TYPE_SESSION);
                dismiss();
                break;
            case R.id.tv_share_moments:
                WechatHelper.getInstance().shareWeb(shareBean.getPath(), title, "", WechatHelper.SHARE_TYPE_TIMELINE);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public void showDownPop() {
        // With no video there is nothing to save, so this popup stays open.
        if (TextUtils.isEmpty(videoPath)){
            return;
        }
        dismiss();
        ShareVideoDownPop pop = new ShareVideoDownPop(activity, videoPath,"","");
        pop.showCenter(activity.getWindow().getDecorView());
    }

    public void showVideo(ShareVideoPlatform item) {
        // A null item is ignored and this popup stays open.
        if (item == null){
            return;
        }
        dismiss();
        ShareVideo pop = new ShareVideo(activity, item,videoPath,"","");
        pop.showCenter(activity.getWindow().getDecorView());
    }
}
