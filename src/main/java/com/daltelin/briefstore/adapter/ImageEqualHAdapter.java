/*
 * Shows each string item as an unrounded cover image in layout_image_equal_h, building the URL
 * from the string with ApiManager.createImgURL and IMG_T before GlideUtil loads it.
 */
package com.daltelin.briefstore.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;

/**
 * 加载图片
 */
public class ImageEqualHAdapter extends BaseViewAdapter<String> {

    public ImageEqualHAdapter() {
        super(R.layout.layout_image_equal_h);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtil.displayImg(mContext, ApiManager.createImgURL(item, ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));
    }
}
