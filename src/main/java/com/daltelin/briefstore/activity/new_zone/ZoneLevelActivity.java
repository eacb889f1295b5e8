/*
 * Lets the user pick a store before clocking in for a new release. It fetches the member list
 * through MineManager and keeps only entries whose is_shop is "1". It shows their names using the
 * integral-level screen and row layouts. Tapping a row starts ClockInActivity with that entry's
 * level_id, plus the new-release id and name forwarded from this screen's intent extras.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MemberBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：选择所在门店
 */
public class ZoneLevelActivity extends BaseActivity {
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;
    /**
     * Read from the intent and forwarded unchanged to ClockInActivity on tap.
     */
    private String new_release_id;
    private String new_release_name;

    public static void newInstance(Context context, String new_release_id, String new_release_name) {
        Intent intent = new Intent(context, ZoneLevelActivity.class);
        intent.putExtra("new_release_id", new_release_id);
        intent.putExtra("new_release_name", new_release_name);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_level;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Uses the decoration's default spacing, unlike the explicit dp spacing on the scheme
        // screen.
        recyclerView.addItemDecoration(new LinearItemDecoration());
        recyclerView.setAdapter(mAdapter);
        tv_bar_title.setText("选择门店");

        // The request is started before the extras are read; the extras are only needed when a row
        // is tapped, which can only happen after the list has loaded.
        getMemberList();
        new_release_id = getIntent().getStringExtra("new_release_id");
        new_release_name = getIntent().getStringExtra("new_release_name");
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds MemberBean rows, so the cast matches what getMemberList
                // supplied.
                MemberBean dataBean = (MemberBean) adapter.getItem(position);
                ClockInActivity.newInstance(getmActivity(), dataBean.getLevel_id(), new_release_id, new_release_name);
            }
        });
    }

    /**
     * Accumulates the filtered store entries; the adapter is handed this same list.
     */
    private List<MemberBean> allList = new ArrayList<>();
    BaseViewAdapter<MemberBean> mAdapter = new BaseViewAdapter<MemberBean>(R.layout.item_integral_level) {
        @Override
        protected void convert(BaseViewHolder helper, MemberBean item) {
            helper.setText(R.id.tv_name, item.getName());
        }
    };

    private void getMemberList() {
        MineManager.getInstance().getMemberList("", new DialogCallback<BaseResponse<ListBean<MemberBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MemberBean>>> response) {
                List<MemberBean> list = response.body().data.getList();
                // Filter example: three entries with is_shop "1", "0" and null keep only the
                // first, since the comparison is constant-first and tolerates null.
                for (int i = 0; i < list.size(); i++) {
                    MemberBean dataBean = list.get(i);
                    //为门店的
                    if ("1".equals(dataBean.getIs_shop())) {
                        allList.add(dataBean);
                    }
                }
                // Shows only the filtered stores, not the full member list from the response.
                mAdapter.setNewData(allList);
            }
        });
    }
}
