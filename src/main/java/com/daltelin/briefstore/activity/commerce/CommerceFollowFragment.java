/*
 * Shows one customer's follow-up records in a pull-to-refresh list and opens an editor for a
 * tapped record. newInstance packs the customer's id, name, phone and address into the arguments,
 * and initData reads them back and starts the first load. Later loads come from pull-to-refresh or
 * from an OK result returning to this fragment. Each load asks MineManager for the records by
 * customer id, replaces the adapter data on success and stops the refresh spinner when the request
 * ends.
 */
package com.daltelin.briefstore.activity.commerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.visitor.EditFollowActivity;
import com.daltelin.briefstore.adapter.FollowAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FollowRecord;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.lzy.okgo.model.Response;

public class CommerceFollowFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FollowAdapter mAdapter;

    private String customer_id;
    private String customer_name;
    private String customer_tel;
    private String customer_addr;

    /**
     * The phone number is stored under the key "customer_tal", and initData reads that same key,
     * so the two must change together.
     */
    public static CommerceFollowFragment newInstance(String customer_id, String customer_name, String customer_tel, String customer_addr) {
        CommerceFollowFragment fragment = new CommerceFollowFragment();
        Bundle bundle=new Bundle();
        bundle.putString("customer_id",customer_id);
        bundle.putString("customer_name",customer_name);
        bundle.putString("customer_tal",customer_tel);
        bundle.putString("customer_addr",customer_addr);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_commerce_follow;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // The spinner only starts when the user pulls; the initial load from initData does not
        // turn it on, and getCustomerFollowRecord turns it off in onFinish.
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_style);

        recyclerView=rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12,_mActivity)).setAddTopDivider(true));
        mAdapter=new FollowAdapter();
        recyclerView.setAdapter(mAdapter);
        // The empty view from BaseFragment is what the list shows when setNewData leaves it with
        // no rows.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();

        swipeRefreshLayout.setOnRefreshListener(this);

        // A registered child view click in a row opens EditFollowActivity with that row's record
        // and the four customer values taken from the arguments; FollowAdapter decides which child
        // views raise this click.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                EditFollowActivity.newInstance(_mActivity,mAdapter.getItem(position),"",
                        customer_id,
                        customer_name,
                        customer_tel,
                        customer_addr);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Without arguments the four fields stay null and no initial load runs, so the list stays
        // empty until a pull-to-refresh.
        if (getArguments() != null) {
            customer_id=getArguments().getString("customer_id");
            customer_name=getArguments().getString("customer_name");
            customer_tel=getArguments().getString("customer_tal");
            customer_addr=getArguments().getString("customer_addr");
            getCustomerFollowRecord();
        }
    }

    @Override
    public void onRefresh() {
        getCustomerFollowRecord();
    }

    private void getCustomerFollowRecord(){

        // On success the whole list is replaced rather than appended to, so repeated refreshes
        // never duplicate rows.
        MineManager.getInstance().getCustomerFollowRecordV2(customer_id,new JsonCallback<BaseResponse<ListBean<FollowRecord>>>(){
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<FollowRecord>>> response) {
                mAdapter.setNewData(response.body().data.getList());
            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                super.onFinish();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for Constants.REQUEST_CODE reloads the list; a cancelled result or any
        // other request code leaves the list unchanged.
        if(resultCode==Activity.RESULT_OK&&requestCode==Constants.REQUEST_CODE){
            getCustomerFollowRecord();
        }
    }
}
