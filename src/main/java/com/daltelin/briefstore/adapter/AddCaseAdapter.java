/*
 * Shows groups of case attributes as collapsible rows, each with a nested three-column grid of
 * options. A group's checked flag stores whether it is expanded, and each option's checked flag
 * stores whether it is selected. Tapping an option clears its siblings first unless that option's
 * is_choice is "1", then toggles it. setGroupShow expands or collapses all groups, while
 * isAllCheck and getCheckValue read the selections back out of the model objects.
 */
package com.daltelin.briefstore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.ProductTypeAttr;
import com.daltelin.briefstore.util.ConvertUtils;

import java.util.List;

public class AddCaseAdapter extends BaseQuickAdapter<ProductTypeAttr, BaseViewHolder> {

    public AddCaseAdapter() {
        super(R.layout.item_case_attr_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductTypeAttr item) {
        helper.setText(R.id.name, item.getAttr_name());

        final ImageView iv_icon = helper.getView(R.id.iv_icon);
        // The group's checked flag is its expanded state; it drives the arrow icon, the grid's
        // visibility and the bottom line.
        iv_icon.setImageResource(item.isChecked() ? R.mipmap.icon_fold_up : R.mipmap.icon_fold_down);

        final RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);

        //给卖点最下面的Line设置对应的显隐
        helper.setGone(R.id.line, item.isChecked());

        LinearLayout ll_bar = helper.getView(R.id.ll_bar);
        ll_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model flag and updates this row's views directly, without notifying
                // the adapter, so the rest of the list is not rebound.
                item.setChecked(!item.isChecked());
                recyclerView.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
                iv_icon.setImageResource(item.isChecked() ? R.mipmap.icon_fold_up : R.mipmap.icon_fold_down);
                //给卖点最下面的Line设置对应的显隐
                helper.setGone(R.id.line, item.isChecked());
            }
        });

        // A new child adapter is made on every bind and given the group's slist, so toggling an
        // option writes straight into the model that getCheckValue later reads.
        final BaseQuickAdapter<ProductTypeAttr.Sattr, BaseViewHolder> adapterSattr =
                new BaseQuickAdapter<ProductTypeAttr.Sattr, BaseViewHolder>(R.layout.item_case_attr_child) {
                    @Override
                    protected void convert(BaseViewHolder helper, ProductTypeAttr.Sattr item) {
                        TextView name = helper.getView(R.id.name);
                        name.setText(item.getAttr_name());
                        name.setSelected(item.isChecked());
                    }
                };
        recyclerView.setAdapter(adapterSattr);
        // Recycled row views keep their decorations, so the 15 dp spacing is added only the first
        // time to avoid stacking gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(15.0F, mContext)));
        }
        adapterSattr.setNewData(item.getSlist());

        adapterSattr.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ProductTypeAttr.Sattr> child_list = adapter.getData();
                // When the tapped option's is_choice is not "1", all siblings are cleared before
                // the toggle. With A selected, tapping B leaves only B selected; tapping A again
                // clears it and then toggles it back, so A stays selected.
                if (!"1".equals(child_list.get(position).getIs_choice())) {
                    //重置
                    requestSelect(child_list);
                }
                child_list.get(position).setChecked(!child_list.get(position).isChecked());
                adapterSattr.notifyDataSetChanged();
            }
        });
    }

    private void requestSelect(List<ProductTypeAttr.Sattr> child_list) {
        for (ProductTypeAttr.Sattr child : child_list) {
            child.setChecked(false);
        }
    }

    /**
     * Sets every group's expanded flag to the same value, then rebinds all rows.
     */
    public void setGroupShow(boolean isShow) {
        List<ProductTypeAttr> data = getData();
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                ProductTypeAttr group = data.get(i);
                group.setChecked(isShow);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true only if every group has at least one selected option; a null or empty list also
     * counts as true.
     */
    public boolean isAllCheck() {
        int unCount = 0;
        List<ProductTypeAttr> data = getData();
        if (data == null || data.isEmpty()) return true;
        for (int i = 0; i < data.size(); i++) {
            ProductTypeAttr group = data.get(i);
            int checkCount = 0;
            for (ProductTypeAttr.Sattr sattr : group.getSlist()) {
                if (sattr.isChecked()) checkCount++;
            }
            if (checkCount == 0) {
                unCount++;
            }
        }
        return unCount == 0;
    }

    /**
     * Joins the ids of all selected options across groups with a comma after each, so ids 3 and 7
     * give "3,7,"; with nothing selected the result is empty.
     */
    public String getCheckValue() {
        String select = "";
        List<ProductTypeAttr> data = getData();
        if (data == null || data.isEmpty()) return select;
        for (int i = 0; i < data.size(); i++) {
            ProductTypeAttr group = data.get(i);
            for (ProductTypeAttr.Sattr sattr : group.getSlist()) {
                if (sattr.isChecked()) {
                    select += sattr.getId() + ",";
                }
            }
        }
        return select;
    }

}
