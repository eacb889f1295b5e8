/*
 * Shows the fields of an order as labeled rows whose look depends on the item's type code. Each
 * bind makes one of three sections visible, plain text, long text or image grid, hides the others
 * and fills the chosen one. Image fields get a nested three-column grid whose cells open
 * ShowImageActivity on the full image list. A field is shown only when it has a value or its
 * is_preposition flag is "2".
 */
package com.daltelin.briefstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class OrderInfoAdapter extends BaseViewAdapter<OrderItem> {
    private Context context;

    public OrderInfoAdapter(Context context) {
        super(R.layout.item_order_info);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderItem item) {
        // Example: is_preposition "2" with an empty value still shows the row with a blank value;
        // is_preposition "1" with an empty value hides every section and the divider.
        boolean isDisplay = "2".equals(item.getIs_preposition()) || !TextUtils.isEmpty(item.getItem_value());
        // Each section is visible only for its set of types and when isDisplay holds; a type
        // outside 1 to 9 shows none of them.
        helper.setGone(R.id.ll_text, (item.getType() == 1 || item.getType() == 3 || item.getType() == 5 || item.getType() == 6 || item.getType() == 7 || item.getType() == 9) && isDisplay);
        helper.setGone(R.id.ll_long_text, item.getType() == 4 && isDisplay);
        helper.setGone(R.id.ll_image, (item.getType() == 2 || item.getType() == 8) && isDisplay);
        // The first row gets no divider, so lines only separate a shown row from the rows above
        // it.
        helper.setGone(R.id.view_line, helper.getAdapterPosition() > 0 && isDisplay);

        switch (item.getType()) {
            case 1:
            case 3:
            case 6:
            case 7:
            case 9:
                helper.setText(R.id.tv_name, item.getItem_name());
                helper.setText(R.id.tv_value, item.getItem_value());
                break;
            case 5:
                helper.setText(R.id.tv_name, item.getItem_name());
                // Type 5 is a yes/no field: only the exact value "1" shows 是, and anything else,
                // including empty, shows 否.
                String value = "否";
                if ("1".equals(item.getItem_value())) {
                    value = "是";
                }
                helper.setText(R.id.tv_value, value);
                break;
            case 4:
                helper.setText(R.id.tv_long_name, item.getItem_name());
                helper.setText(R.id.tv_long_value, item.getItem_value());
                break;
            case 2:
            case 8:
                helper.setText(R.id.tv_img_name, item.getItem_name());
                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                // A new anonymous adapter per bind, using the outer context for Glide; its click
                // handler copies getData() into an ArrayList so the viewer gets its own list, with
                // the tapped cell's position read at click time as the start index.
                BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.item_image) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        ImageView iv_cover = helper.getView(R.id.iv_cover);
                        GlideUtil.displayImg(context, ApiManager.createImgURL(item), (ImageView) helper.getView(R.id.iv_cover));
                        iv_cover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<String> arrayList = new ArrayList<>(getData());
                                ShowImageActivity.newIntent(mContext, arrayList, helper.getAdapterPosition());
                            }
                        });
                    }
                };
                recyclerView.setAdapter(mAdapter);
                // The decoration is added only while none exists, because the RecyclerView is
                // reused across binds and each addItemDecoration would stack another 8dp spacing.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(8f, mContext)));
                }

                // An empty value clears the grid; otherwise the value is split on commas, so
                // "a.jpg,b.jpg" gives two cells, "a,,b" keeps an empty middle entry, and trailing
                // empty parts are dropped.
                if (TextUtils.isEmpty(item.getItem_value())) {
                    mAdapter.setNewData(null);
                } else {
                    String[] imgs = item.getItem_value().split(",");
                    mAdapter.setNewData(Arrays.asList(imgs));
                }
                break;
        }
    }
}
