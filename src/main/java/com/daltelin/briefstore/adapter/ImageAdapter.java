/*
 * Binds each string item, an image key, to the cover ImageView by building a URL with
 * ApiManager.createImgURL and the IMG_F variant, then loading it through GlideUtil.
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
public class ImageAdapter extends BaseViewAdapter<String> {

    public ImageAdapter() {
        super(R.layout.layout_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtil.displayImg(mContext, ApiManager.createImgURL(item, ApiManager.IMG_F), (ImageView) helper.getView(R.id.iv_cover));
    }
}
