/*
 * Lists order products with a name, a summary line, a rounded preview image and a delete button
 * whose taps go to the adapter's child-click listener.
 */
package com.daltelin.briefstore.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.OrderProductSpec;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;

/**
 * 订单商品
 */
public class OrderProductAdapter extends BaseViewAdapter<OrderProductSpec> {
    public OrderProductAdapter() {
        super(R.layout.item_order_product);
    }


    @Override
    protected void convert(BaseViewHolder helper, OrderProductSpec item) {
        helper.setText(R.id.tv_name, item.getProduct_name());
        // With no spec chosen, the first entry of spec_list is written back into the item, so
        // binding changes the bean itself and later reads see that spec; spec_list must then hold
        // at least one entry.
        if (TextUtils.isEmpty(item.getProduct_spec_id())) {
            item.setSpec(item.getSpec_list().get(0).getSpec());
            item.setProduct_spec_id(item.getSpec_list().get(0).getId());
        }
        // Example: num 3, spec "A" and remark "B" give 3片，A，B; an empty remark drops the last
        // part.
        String space = item.getNum() + "片，" + item.getSpec();
        if (!TextUtils.isEmpty(item.getRemark())) {
            space = space + "，" + item.getRemark();
        }
        helper.setText(R.id.tv_space, space);
        GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(4), (ImageView) helper.getView(R.id.iv_cover));
        helper.addOnClickListener(R.id.iv_delete);
    }
}
