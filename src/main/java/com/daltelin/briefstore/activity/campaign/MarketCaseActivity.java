/*
 * Shows the case records of one event and opens the screens that add or inspect them. initData
 * reads event_id and level_id and calls getEventCaseFollowList, which replaces mAdapter's data.
 * Tapping a row opens MarketCaseInfoActivity and tapping add opens AddMarketCaseActivity, both for
 * result under Constants.REQUEST_CODE. onActivityResult reloads the list when either returns
 * RESULT_OK.
 */
package com.daltelin.briefstore.activity.campaign;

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
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MarketCaseList;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.TimeUtils;
import com.lzy.okgo.model.Response;

public class MarketCaseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;
    private TextView tv_add;

    /**
     * Rows show title, formatted create time and a type label; type "1" gets the first label with
     * the selected state, and any other value, null included, gets the second label unselected.
     */
    private BaseViewAdapter<MarketCaseList> mAdapter = new BaseViewAdapter<MarketCaseList>(R.layout.item_market_case) {
        @Override
        protected void convert(BaseViewHolder helper, MarketCaseList item) {
            helper.setText(R.id.tv_name, item.getTitle());
            helper.setText(R.id.tv_date, TimeUtils.stringTime2StringData(item.getCreate_time()));
            TextView tv_type = helper.getView(R.id.tv_type);
            if ("1".equals(item.getType())) {
                tv_type.setText("密缝铺贴全案例");
                tv_type.setSelected(true);
            } else {
                tv_type.setText("密缝铺贴效果图");
                tv_type.setSelected(false);
            }
        }
    };

    /**
     * event_id keys the list request and is passed to both child screens; level_id is only passed
     * on to the detail screen.
     */
    private String event_id;
    private String level_id;

    /**
     * Started with startActivity, so the caller gets no result back from this list.
     */
    public static void newInstance(Context from, String event_id, String level_id) {
        Intent intent = new Intent(from, MarketCaseActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("level_id", level_id);
        from.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_case;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        recyclerView = findViewById(R.id.recyclerView);
        tv_add = findViewById(R.id.tv_add);

        recyclerView.setLayoutManager(new LinearLayoutManager(MarketCaseActivity.this));
        recyclerView.addItemDecoration(new LinearItemDecoration());
        recyclerView.setAdapter(mAdapter);
        // The empty view is shown by the adapter whenever the loaded list has no rows.
        mAdapter.setEmptyView(getEmptyView());

        tv_bar_title.setText("全案例征集");
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_add.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen gets the tapped row's id together with event_id and level_id;
                // its request code matches the add screen's, so onActivityResult handles both
                // alike.
                MarketCaseInfoActivity.newInstance(getmActivity(), mAdapter.getItem(position).getId(), event_id, level_id, Constants.REQUEST_CODE);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        level_id = getIntent().getStringExtra("level_id");

        getEventCaseFollowList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                AddMarketCaseActivity.newInstance(MarketCaseActivity.this, event_id, Constants.REQUEST_CODE);
                break;
        }
    }

    private void getEventCaseFollowList() {
        MarketManager.getInstance().getEventCaseFollowList(event_id, new DialogCallback<BaseResponse<ListBean<MarketCaseList>>>(MarketCaseActivity.this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketCaseList>>> response) {
                super.onSuccess(response);
                // setNewData replaces the whole list on every load, so a reload after a child
                // screen shows the server's current rows rather than appending to them.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; a cancelled child leaves the current list as it
        // is.
        if (requestCode == Constants.REQUEST_CODE && resultCode == RESULT_OK) {
            getEventCaseFollowList();
        }
    }
}
