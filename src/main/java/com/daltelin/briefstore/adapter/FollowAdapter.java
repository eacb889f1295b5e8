/*
 * Lists follow-up records, each with a date header and a nested list of its entries rendered by
 * FollowRecordAdapter. Tapping an entry's toggle expands or collapses its details, and tapping the
 * entry opens its detail screen. Taps on tv_edit go to whoever listens on this adapter.
 */
package com.daltelin.briefstore.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.visitor.VisitorFollowDetailsActivity;
import com.daltelin.briefstore.bean.FollowInfo;
import com.daltelin.briefstore.bean.FollowRecord;

public class FollowAdapter extends BaseViewAdapter<FollowRecord> {

    public FollowAdapter() {
        super(R.layout.item_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowRecord item) {
        //设置跟进时间，更新时间为空值时取创建时间
        String time = item.getUpdate_time();
        // An update time containing "0000" counts as unset, so the creation time is used instead.
        // Only the text before the first space, the date, goes into the header.
        if(time.contains("0000")){
            time = item.getCreate_time();
        }
        String[] times = time.split(" ");
        helper.setText(R.id.tv_follow_date, times[0] + " 跟进记录");

        //设置跟进记录
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);
        FollowRecordAdapter mAdapter = new FollowRecordAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(item.getInfo_list());
        // Only the iv_deal toggle flips an entry's select flag. The whole nested list is then
        // rebound, so FollowRecordAdapter redraws that entry expanded or collapsed.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FollowInfo info = mAdapter.getItem(position);
                if (view.getId() == R.id.iv_deal) {
                    info.setSelect(!info.isSelect());
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FollowInfo info = mAdapter.getItem(position);
                // Opens the detail screen with the entry's id and type.
                VisitorFollowDetailsActivity.newInstance(mContext, info.getId(), info.getType());
            }
        });

        helper.addOnClickListener(R.id.tv_edit);
    }
}
