/*
 * Binds each statistics item to a row showing its name, its summed score with a "分" suffix, a fold
 * icon and a nested list of dated entries. The item's own checked flag is the expand state: it
 * decides whether the nested list is visible and which fold icon shows, both on bind and when the
 * header bar is tapped. Because the flag lives on the item, a row keeps its expanded state after
 * scrolling away and being rebound. Items whose sum is zero or below get a faded color and a
 * separate icon, and ignore taps.
 */
package com.daltelin.briefstore.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.IntegralStatisticsItem;

public class StatisticalInfoAdapter extends BaseQuickAdapter<IntegralStatisticsItem, BaseViewHolder> {

    public StatisticalInfoAdapter() {
        super(R.layout.item_statistical_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralStatisticsItem item) {
        helper.setText(R.id.name, item.getItem_name());

        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_sum = helper.getView(R.id.tv_sum);
        tv_sum.setText(item.getItem_sum_score() + "分");
        // A positive sum gets the normal gray and an icon that follows the checked flag; otherwise
        // the text is a semi-transparent version of the same gray with a fixed icon.
        if (item.getItem_sum_score() > 0) {
            tv_sum.setTextColor(Color.parseColor("#7A7A7A"));
            iv_icon.setImageResource(item.isChecked()?R.mipmap.icon_fold_up:R.mipmap.icon_fold_down);
        } else {
            tv_sum.setTextColor(Color.parseColor("#7D7A7A7A"));
            iv_icon.setImageResource(R.mipmap.icon_fold_down2);
        }

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Visibility is set on every bind because the holder is reused and may still carry another
        // item's state.
        recyclerView.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);

        LinearLayout ll_bar = helper.getView(R.id.ll_bar);
        // A tap flips the item's flag and updates this row's views directly, without asking the
        // adapter to rebind. The listener is replaced on each bind, so it always acts on the item
        // currently shown.
        ll_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getItem_sum_score() > 0) {
                    item.setChecked(!item.isChecked());
                    recyclerView.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
                    iv_icon.setImageResource(item.isChecked() ? R.mipmap.icon_fold_up : R.mipmap.icon_fold_down);
                }
            }
        });

        // A new child adapter is built on each bind. Each child row shows the date, the count
        // followed by the parent item's unit, and the score formatted with a plus sign, e.g. score
        // 3 gives "+3分".
        BaseQuickAdapter<IntegralStatisticsItem.DataList, BaseViewHolder> adapterDate = new BaseQuickAdapter<IntegralStatisticsItem.DataList, BaseViewHolder>(R.layout.item_statistical_info_child) {
            @Override
            protected void convert(BaseViewHolder helper, IntegralStatisticsItem.DataList chile_item) {
                helper.setText(R.id.tv_data, chile_item.getDate());
                helper.setText(R.id.tv_tip, chile_item.getNum() + item.getUnit());
                helper.setText(R.id.tv_score, String.format("+%s分", chile_item.getScore()));

            }
        };
        recyclerView.setAdapter(adapterDate);
        adapterDate.setNewData(item.getDate_list());
    }
}
