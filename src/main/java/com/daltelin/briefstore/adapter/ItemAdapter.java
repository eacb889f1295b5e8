/*
 * Multi-type list adapter over ItemBean rows: the item type each bean reports picks item_mine for
 * 1 or item_mine_white for 2, and only type-1 rows get their icon resource and name filled in.
 */
package com.daltelin.briefstore.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.ItemBean;

import java.util.List;

public class ItemAdapter extends BaseMultiItemQuickAdapter<ItemBean, BaseViewHolder> {

    private Context context;

    public ItemAdapter(Context context, List<ItemBean> datas) {
        super(datas);
        this.context = context;
        // The numbers registered here are the keys that convert later switches on through
        // getItemViewType.
        addItemType(1, R.layout.item_mine);
        addItemType(2, R.layout.item_mine_white);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setImageResource(R.id.img, item.getImg());
                helper.setText(R.id.name, item.getName());
                break;
        }
    }
}
