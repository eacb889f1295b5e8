/*
 * Shows one customer's order records in a vertical list loaded from the server by customer id.
 * onCreate copies the id from the fragment arguments, and each refresh sends it to MineManager,
 * whose callback replaces the rows and stops the swipe spinner. Tapping a row's info view opens
 * the order detail screen for a result. Returning with the shared request code reloads the list,
 * so changes made there show up here.
 */
package com.daltelin.briefstore.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.ListFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.MarketOrder2;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 客户记录  --订单记录
 */
public class CustomerOrderFragment extends ListFragment {

    /**
     * Stays null when the fragment has no arguments, and becomes "" when arguments exist but lack
     * the key.
     */
    private String customer_id;

    /**
     * onCreate reads the id only from the arguments Bundle under "customer_id", so the fragment
     * must be built through this factory.
     */
    public static CustomerOrderFragment newInstance(String customer_id) {
        CustomerOrderFragment fragment = new CustomerOrderFragment();
        Bundle args = new Bundle();
        args.putString("customer_id", customer_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customer_id = getArguments().getString("customer_id", "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so even a cancelled return from the order detail screen
        // reloads the list.
        if (requestCode == Constants.REQUEST_CODE) {
            onRefresh();
        }
    }

    @Override
    protected void initView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Must run before setAdapter, because getAdapter is what assigns mAdapter.
        getAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Offline, no request is sent and so no onFinish callback follows, which is why the
        // spinner is stopped here.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        getOrderListByCustomerID();
    }

    private BaseViewAdapter<MarketOrder2> mAdapter;

    private void getAdapter() {
        mAdapter = new BaseViewAdapter<MarketOrder2>(R.layout.item_customer_order) {

            @Override
            protected void convert(BaseViewHolder helper, MarketOrder2 item) {
                helper.setText(R.id.tv_time, String.format("%s  报单记录", item.getCreatedate()));
                helper.setText(R.id.tv_level_name, String.format("区域：%s", item.getLevel_name()));
                helper.setText(R.id.tv_realname, String.format("开单人：%s", item.getRealname()));
                // Registering this child view sends its taps to the OnItemChildClickListener set
                // below; other parts of the row do nothing.
                helper.addOnClickListener(R.id.tv_info);
            }
        };

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MarketOrder2 item = mAdapter.getItem(position);
                String order_id = item.getId();
                // Started with Constants.REQUEST_CODE so that onActivityResult can recognise the
                // return and refresh.
                OrderInfoActivity.newIntent(_mActivity, order_id, Constants.REQUEST_CODE);
            }
        });
        mAdapter.setEmptyView(getEmptyView());
    }

    public void getOrderListByCustomerID() {
        MineManager.getInstance().getOrderListByCustomerID(customer_id, new JsonCallback<BaseResponse<ListBean<MarketOrder2>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketOrder2>>> response) {
                BaseResponse<ListBean<MarketOrder2>> baseResponse = response.body();
                List<MarketOrder2> data = baseResponse.data.getList();
                // Replaces the whole list instead of appending, so each refresh shows only the
                // latest server result.
                mAdapter.setNewData(data);
            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike, so the spinner stops even when the request
                // fails.
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }
}
