/*
 * Shows filter attribute groups, each with a header that expands or collapses a three-column grid
 * of its child values. Expansion state and child selection live in the ProductTypeAttr items'
 * checked flags, so rebinding restores them. A child tap toggles that value; when the group's
 * is_choice is not "1", every child in every group is cleared first, leaving at most one selected
 * across the whole list.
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

public class ExpandableRecycleAdapter extends BaseQuickAdapter<ProductTypeAttr, BaseViewHolder> {

    public ExpandableRecycleAdapter() {
        super(R.layout.item_filter_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductTypeAttr item) {
        helper.setText(R.id.name, item.getAttr_name());
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // Icon and grid visibility both follow isChecked, so a recycled row matches its current
        // item.
        iv_icon.setImageResource(item.isChecked() ? R.mipmap.icon_fold_up : R.mipmap.icon_fold_down);

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);

        LinearLayout ll_bar = helper.getView(R.id.ll_bar);
        ll_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips expansion and updates just this row's views directly instead of rebinding.
                item.setChecked(!item.isChecked());
                recyclerView.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
                iv_icon.setImageResource(item.isChecked() ? R.mipmap.icon_fold_up : R.mipmap.icon_fold_down);
            }
        });

        BaseQuickAdapter<ProductTypeAttr.Sattr, BaseViewHolder> adapterSattr = new BaseQuickAdapter<ProductTypeAttr.Sattr, BaseViewHolder>(R.layout.item_filter_child) {
            @Override
            protected void convert(BaseViewHolder helper, ProductTypeAttr.Sattr item) {
                TextView name = helper.getView(R.id.name);
                name.setText(item.getAttr_name());

                name.setSelected(item.isChecked());
            }
        };
        recyclerView.setAdapter(adapterSattr);
        // Added once per recycled RecyclerView; the spacing is 15dp converted to pixels.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(15, mContext)));
        }
        adapterSattr.setNewData(item.getSlist());
        adapterSattr.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ProductTypeAttr.Sattr> list = adapter.getData();
                // In the clearing case, tapping a value that is already selected clears it and
                // then toggles it back on, so it stays selected; with is_choice "1" the tap simply
                // toggles it.
                if (!"1".equals(item.getIs_choice())) {
                    requestAll();
                }
                list.get(position).setChecked(!list.get(position).isChecked());
                adapterSattr.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears every child in one group's list; called only from requestAll.
     */
    private void requestSelect(List<ProductTypeAttr.Sattr> list) {
        for (ProductTypeAttr.Sattr sattr : list) {
            sattr.setChecked(false);
        }
    }

    /**
     * Clears all groups and then rebinds them all, so other groups' grids drop their highlight
     * too.
     */
    private void requestAll() {
        for (int i = 0; i < getData().size(); i++) {
            requestSelect(getData().get(i).getSlist());
        }
        notifyDataSetChanged();
    }
}
