/*
 * Pager adapter that creates a new PhotoView for each page on demand and removes it when the pager
 * discards it; no views are recycled. Each url passes through ApiManager.createImgURL with IMG_F
 * before Glide loads it. The page view itself is the key object handed back to the pager, which is
 * why isViewFromObject is an identity check.
 */
package com.daltelin.briefstore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

/**
 * Full-screen image pages, one zoomable PhotoView per url. A tap on an image closes the activity.
 */
public class ShowImageAdapter extends PagerAdapter {
    private final List<String> urls;
    private final Activity activity;

    public ShowImageAdapter(List<String> urls, Activity activity) {
        this.urls = urls;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(activity);
        // Paths that are already urls or local files pass through createImgURL unchanged.
        GlideUtil.displayCacheImgBig(activity, ApiManager.createImgURL(urls.get(position), ApiManager.IMG_F), photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // The page is added at full size, and the pager decides where it is laid out.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same PhotoView that instantiateItem returned as the key for this page.
        container.removeView((View) object);
    }
}
