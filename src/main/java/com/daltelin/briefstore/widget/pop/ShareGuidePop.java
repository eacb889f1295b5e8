/*
 * Shows a non-looping image carousel of guide tips, with a centred circle indicator and a cancel
 * button that dismisses the popup. Each TipListBean supplies an image path, which
 * ApiManager.createImgURL turns into a URL and GlideUtil loads. The adapter and holder are inner
 * classes so they can use the popup's mContext.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.ShareVideoPlatform;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

/**
 * 分享操作引导弹框
 */
public class ShareGuidePop extends BasePop {

    private ImageAdapter imageAdapter;
    private Banner banner;
    private ImageView btn_cancel;

    public ShareGuidePop(Context context, List<ShareVideoPlatform.TipListBean> list ) {
        super(context);
        View view = View.inflate(context, R.layout.window_share_guide, null);
        setContentView(view);
        banner = view.findViewById(R.id.banner);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        banner.setIndicator(new CircleIndicator(mContext));
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        // With auto loop off, the carousel stays on a page until the user swipes.
        banner.isAutoLoop(false);

        imageAdapter = new ImageAdapter(list);
        banner.setAdapter(imageAdapter);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    /**
     * Feeds the tip list to the banner; the constructor passes the list straight to BannerAdapter.
     */
    class ImageAdapter extends BannerAdapter<ShareVideoPlatform.TipListBean, ImageHolder> {
        public ImageAdapter(List<ShareVideoPlatform.TipListBean> datas) {
            super(datas);
        }

        @Override
        public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Inflated with the popup's context; attachToRoot false, so the parent only supplies
            // layout params and the banner adds the view itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_guide_image, parent, false);
            return new ImageHolder(view);
        }

        @Override
        public void onBindView(ImageHolder holder, ShareVideoPlatform.TipListBean data, int position, int size) {
            // Only the tip's path is used; position and size are ignored.
            GlideUtil.displayCacheImgBig(mContext, ApiManager.createImgURL(data.getPath()), holder.iv_cover);

        }
    }

    /**
     * Holds the cover ImageView from item_guide_image, which onBindView fills for each page.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
        }
    }

}
