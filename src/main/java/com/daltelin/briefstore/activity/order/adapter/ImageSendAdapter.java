/*
 * Binds one image slot per ImageList item in a post-image grid. Type 1 shows the add-image
 * placeholder; any other type loads the item's path through ApiManager.createImgURL with IMG_F.
 * Taps on the cover and the delete icon go to the adapter's child-click listener, and the host
 * tells the two apart by view id.
 */
package com.daltelin.briefstore.activity.order.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.bean.ImageList;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;

public class ImageSendAdapter extends BaseViewAdapter<ImageList> {
    public ImageSendAdapter() {
        super(R.layout.item_post_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageList item) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        // The delete icon's visibility is driven by whether the item type is 2, passed straight to
        // setGone.
        helper.setGone(R.id.iv_delete, item.getType() == 2);
        if (item.getType() == 1) {
            GlideUtil.displayCacheImgSmall(mContext, R.mipmap.icon_add_image, iv_cover);
        } else {
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(item.getPath(), ApiManager.IMG_F), iv_cover);
        }
        helper.addOnClickListener(R.id.iv_cover);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
