/*
 * Uses the same row layout as the topic list but shows each product's name, and registers the
 * delete icon as a child click for the owning screen to handle.
 */
package com.daltelin.briefstore.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.TopicProduct;

public class TopicProAdapter extends BaseViewAdapter<TopicProduct> {

	public TopicProAdapter() {
		super(R.layout.item_witness_add_topic);
	}

	@Override
	protected void convert(BaseViewHolder helper, TopicProduct item) {
		helper.setText(R.id.tv_topic, item.getProduct_name());
		helper.addOnClickListener(R.id.iv_delete);
	}
}
