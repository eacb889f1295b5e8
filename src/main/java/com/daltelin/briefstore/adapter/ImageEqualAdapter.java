/*
 * Shows each string item as a cover image in layout_image_equal: the string becomes a URL through
 * ApiManager.createImgURL with IMG_T, and GlideUtil loads it with small rounded-corner options of
 * radius 4.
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
public class ImageEqualAdapter extends BaseViewAdapter<String> {

    public ImageEqualAdapter() {
        super(R.layout.layout_image_equal);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtil.displayImg(mContext, ApiManager.createImgURL(item, ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(4), (ImageView) helper.getView(R.id.iv_cover));
    }
}
