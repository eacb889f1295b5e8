/*
 * Builds grouped sections: each MineItemBean row shows its group name and hosts a three-column
 * grid of its slist entries through a new MineSlistAdapter. Taps in that grid are handled locally
 * for the shop-manage entry or passed on by guid to the single listener set with
 * setOnSlistItemClickListener.
 */
package com.daltelin.briefstore.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.MineItemBean;

/**
 * 我的
 */
public class MineAdapter extends BaseViewAdapter<MineItemBean> {
    private Activity activity;

    public MineAdapter(Activity activity) {
        super(R.layout.item_mine2);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItemBean item) {
        helper.setText(R.id.tv_group_name, item.getGroup_name());

        RecyclerView rv_aide = helper.getView(R.id.rv_aide);
        // Nested scrolling is turned off so the inner grid does not scroll by itself inside the
        // outer list.
        rv_aide.setNestedScrollingEnabled(false);
        rv_aide.setLayoutManager(new GridLayoutManager(mContext, 3));
        // A new inner adapter and layout manager are made on each bind, so a recycled row shows
        // the current group's slist rather than the previous one.
        MineSlistAdapter mAdapter = new MineSlistAdapter(activity);
        rv_aide.setAdapter(mAdapter);
        mAdapter.setNewData(item.getSlist());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 门店激励 is routed here, by network and permission, to the store-incentive screens.
                if ("menu_shop_manage".equals(mAdapter.getItem(position).getGuid())) {
                    // Returning here keeps the shop-manage tap from also reaching the outer
                    // listener.
                    mAdapter.toShopManage();
                    return;
                }
                // With no listener set, taps on other entries do nothing.
                if (onSlistItemClickListener != null) {
                    onSlistItemClickListener.onSlistItemClick(mAdapter.getItem(position).getGuid());
                }
            }
        });
    }

    /**
     * Holds at most one receiver; a later set replaces the earlier one, and it is read at tap
     * time, so setting it after binding still takes effect.
     */
    private OnSlistItemClickListener onSlistItemClickListener;

    public interface OnSlistItemClickListener {
        void onSlistItemClick(String guid);
    }

    public void setOnSlistItemClickListener(OnSlistItemClickListener onSlistItemClickListener) {
        this.onSlistItemClickListener = onSlistItemClickListener;
    }

}
