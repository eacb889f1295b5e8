/*
 * Shows each product spec as one row of its spec, content and price text, with no click handling.
 */
package com.daltelin.briefstore.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.data.ProductSpecBean;

public class ProductSpecAdapter extends BaseViewAdapter<ProductSpecBean> {

    public ProductSpecAdapter() {
        super(R.layout.item_product_spec);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductSpecBean item) {
        helper.setText(R.id.tv_spec, item.getSpec());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_price, item.getPrice());
    }
}
