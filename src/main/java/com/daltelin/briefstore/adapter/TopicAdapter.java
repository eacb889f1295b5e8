/*
 * Shows each topic's title in a row and registers the delete icon as a child click, so the owning
 * screen handles it through the base adapter's child-click listener.
 */
package com.daltelin.briefstore.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.TopicBean;

public class TopicAdapter extends BaseViewAdapter<TopicBean> {

	public TopicAdapter() {
		super(R.layout.item_witness_add_topic);
	}

	@Override
	protected void convert(BaseViewHolder helper, TopicBean item) {
		helper.setText(R.id.tv_topic, item.getTitle());
		helper.addOnClickListener(R.id.iv_delete);
	}
}
