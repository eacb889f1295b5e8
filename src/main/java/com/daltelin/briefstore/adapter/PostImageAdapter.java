/*
 * Shows a grid of picked images plus add tiles, where each item is anything Glide can load.
 * Integer items, loaded as resource ids, hide the delete icon, and every other item shows it. Taps
 * on the cover and delete icons go to the child-click listener registered on this adapter.
 */
package com.daltelin.briefstore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.util.GlideUtil;

/**
 * Description: 发帖图片适配
 *
 */
public class PostImageAdapter extends BaseViewAdapter<Object> {

    private Context context;

    public PostImageAdapter(Context context) {
        super(R.layout.item_post_image);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ImageView iv_cover = (ImageView) helper.getView(R.id.iv_cover);
        Glide.with(context).load(item).apply(GlideUtil.getGlideOptionsSmall()).into(iv_cover);
        ImageView iv_delete = (ImageView) helper.getView(R.id.iv_delete);
        if (item instanceof Integer) {
            iv_delete.setVisibility(View.GONE);
        } else {
            iv_delete.setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.iv_cover);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
