/*
 * Lists the store visits of one returning customer, fetched from the server by customer id, with
 * three actions on each visit row. The customer id and name arrive in the fragment arguments. The
 * id drives the request, while the name is only passed to the audio player as its title. Each
 * refresh replaces the rows with the server's list and stops the swipe spinner. Opening the
 * customer information screen for a visit uses the shared request code, and coming back from it
 * reloads the list.
 */
package com.daltelin.briefstore.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.AudioActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.ListFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CustomerInfoRecordBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 老客户记录
 */
public class CustomerRecordFragment extends ListFragment {

    /**
     * Both stay null without arguments, or become "" when a key is missing from them.
     */
    private String customer_id, customer_name;

    /**
     * onCreate reads both values back from the arguments under these same keys, so the fragment
     * must be built through this factory.
     */
    public static CustomerRecordFragment newInstance(String customer_id, String customer_name) {
        CustomerRecordFragment fragment = new CustomerRecordFragment();
        Bundle args = new Bundle();
        args.putString("customer_id", customer_id);
        args.putString("customer_name", customer_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customer_id = getArguments().getString("customer_id", "");
            customer_name = getArguments().getString("customer_name", "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, so returning from the information screen always reloads, whether
        // or not something was saved there.
        if (requestCode == Constants.REQUEST_CODE) {
            onRefresh();
        }
    }

    @Override
    protected void initView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getAdapter assigns mAdapter, so it has to run before the adapter is attached.
        getAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // With no request sent there is no onFinish callback, so the spinner is stopped here
        // directly.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        getCustomerRecord();
    }

    private BaseViewAdapter<CustomerInfoRecordBean> mAdapter;

    private void getAdapter() {
        mAdapter = new BaseViewAdapter<CustomerInfoRecordBean>(R.layout.item_customer_record) {

            @Override
            protected void convert(BaseViewHolder helper, CustomerInfoRecordBean item) {
                helper.setText(R.id.tv_time, String.format("%s进店", item.getDatetime()));
                helper.setText(R.id.tv_num, String.format("到店人数：%s", item.getNum()));
                // The stay time is shown as returned, with " min" appended; no unit conversion
                // happens here.
                helper.setText(R.id.tv_stay_time, String.format("逗留时长：%s min", item.getTime()));
                helper.addOnClickListener(R.id.tv_customer);
                helper.addOnClickListener(R.id.tv_record);
                // Only these three child views respond to taps, and the listener below tells them
                // apart by view id.
                helper.addOnClickListener(R.id.tv_play);
            }
        };

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final CustomerInfoRecordBean item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_customer:
                        Intent intent = new Intent(_mActivity, CustomerInformationActivity.class);
                        intent.putExtra("customer_id", customer_id);
                        // The visit's own id travels under the key "record_d", together with the
                        // row's new-customer flag, so the information screen receives this one
                        // visit and not just the customer.
                        intent.putExtra("is_new_customer", item.getIs_new_customer());
                        intent.putExtra("record_d", item.getId());
                        startActivityForResult(intent, Constants.REQUEST_CODE);
                        break;
                    case R.id.tv_record:
                        // Opened without a request code, so returning from the browse record
                        // screen does not refresh this list.
                        BrowseRecordActivity.newIntent(_mActivity, item.getId());
                        break;
                    case R.id.tv_play:
                        String bgm = item.getBgm();
                        // TextUtils.isEmpty covers both a null and an empty audio path, so the
                        // player opens only when there is a path to play; otherwise a short toast
                        // reports that no audio file exists.
                        if (!TextUtils.isEmpty(bgm)) {
                            // The player receives labels built with the same formats as the list
                            // row. For example, a visit at "10:30" with num 2 gives "10:30进店记录"
                            // and "到店人数：2", plus the fixed label "老客户".
                            AudioActivity.newIntent(_mActivity, customer_name, String.format("%s进店记录", item.getDatetime()), String.format("逗留时长：%s min", item.getTime()),
                                    "老客户", String.format("到店人数：%s", item.getNum()), item.getBgm());
                        } else {
                            ToastUtil.showToastSHORT("没有音频文件");
                        }
                        break;
                }
            }
        });
        mAdapter.setEmptyView(getEmptyView());
    }

    public void getCustomerRecord() {
        MineManager.getInstance().getCustomerRecordBytCustomerIDV2(customer_id, new JsonCallback<BaseResponse<ListBean<CustomerInfoRecordBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CustomerInfoRecordBean>>> response) {
                BaseResponse<ListBean<CustomerInfoRecordBean>> baseResponse = response.body();
                List<CustomerInfoRecordBean> data = baseResponse.data.getList();
                // Replaces all rows with the new list rather than appending to it.
                mAdapter.setNewData(data);
            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                super.onFinish();
                // Called whether the request succeeded or failed, so the spinner does not stay on
                // after a finished request.
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }
}
