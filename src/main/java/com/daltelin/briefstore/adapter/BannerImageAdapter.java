package com.daltelin.briefstore.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.daltelin.briefstore.util.GlideUtil;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Banner pages showing one image per url; the urls are shown as given (callers build them).
 */
public class BannerImageAdapter extends com.youth.banner.adapter.BannerImageAdapter<String> {
    private final Activity activity;

    public BannerImageAdapter(Activity activity, List<String> urls) {
        super(urls);
        this.activity = activity;
    }

    @Override
    public void onBindView(BannerImageHolder holder, String url, int position, int size) {
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.displayCacheImgBig(activity, url, holder.imageView);
    }
}
