/*
 * Lists favourited products with their name, English name and cover, capped at five rows by
 * getItemCount.
 */
package com.daltelin.briefstore.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.ProductFav;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;

import java.io.File;

/**
 * Description: 产品收藏列表
 *
 */

public class ProductLikeAdapter extends BaseViewAdapter<ProductFav> {

    public ProductLikeAdapter() {
        super(R.layout.item_product_like);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductFav item) {
        ImageView iv_cover = (ImageView) helper.getView(R.id.iv_cover);
        helper.setText(R.id.tv_name, item.getProduct_name());
        helper.setText(R.id.tv_model, item.getProduct_name_en());
        File file = new File(Constants.SDCARD_HIDE_PATH + item.getPreview());
        // The server copy is used only when the local file is missing and the network is up;
        // offline, the local path is tried even if no file exists there.
        if (!FileUtils.isFileExists(file) && SystemUtil.isNetworkConnected(mContext)) {
            GlideUtil.displayCacheImgBig(mContext, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), iv_cover);
        } else {
            GlideUtil.displayCacheImgBig(mContext, Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);
        }
    }

    /**
     * Caps the row count at five whatever the data size: 8 items show 5 rows and 3 items show 3,
     * and any items past the fifth stay in getData() but are never bound.
     */
    @Override
    public int getItemCount() {
        int sizeSmall;
        int dataSize = getData().size();
        if (dataSize >= 5) {
            sizeSmall = 5;
        } else {
            sizeSmall = dataSize;
        }
        return sizeSmall;
    }

}
