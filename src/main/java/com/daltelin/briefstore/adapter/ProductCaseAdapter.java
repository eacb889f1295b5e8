/*
 * Shows one row per case group, with the group name and, as its cover, the first image in the
 * group's slist, so each item needs a non-empty slist.
 */
package com.daltelin.briefstore.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.ProductCaseStyleBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;

public class ProductCaseAdapter extends BaseViewAdapter<ProductCaseStyleBean> {

    public ProductCaseAdapter() {
        super(R.layout.item_product_case);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductCaseStyleBean item) {
        ImageView iv_cover = (ImageView) helper.getView(R.id.iv_cover);
        helper.setText(R.id.tv_name, item.getGroup_name());
        // Only the first slist entry is used here.
        GlideUtil.displayImgSmall(mContext, ApiManager.createImgURL(item.getSlist().get(0).getImg_path(), ApiManager.IMG_T), iv_cover);
    }

}
