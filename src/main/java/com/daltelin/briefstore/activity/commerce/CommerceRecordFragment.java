/*
 * Shows one customer's store-visit records in a pull-to-refresh list and opens a browse, info or
 * audio screen for a chosen record. newInstance stores the customer id and name as arguments, and
 * initData copies them into fields and makes the first request through getCustomerRecord. That
 * method replaces the adapter's data and stops the refresh spinner. The same request runs again on
 * a swipe, on any RecordEvent posted to EventBus, and on an OK result for Constants.REQUEST_CODE.
 * EventBus registration happens in onCreate and is undone in onDestroy, so events reach the
 * fragment only between those two calls.
 */
package com.daltelin.briefstore.activity.commerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.mine.BrowseRecordActivity;
import com.daltelin.briefstore.activity.template.RecordInfoActivity;
import com.daltelin.briefstore.activity.utils.AudioActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CustomerInfoRecordBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.events.RecordEvent;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *   用于商客的进店记录
 */
public class CommerceRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private BaseViewAdapter<CustomerInfoRecordBean> mAdapter = new BaseViewAdapter<CustomerInfoRecordBean>(R.layout.item_customer_record) {
        @Override
        protected void convert(BaseViewHolder helper, CustomerInfoRecordBean item) {
            helper.setText(R.id.tv_time, String.format("%s进店", item.getDatetime()));
            helper.setText(R.id.tv_num, String.format("到店人数：%s", item.getNum()));
            helper.setText(R.id.tv_stay_time, String.format("逗留时长：%s min", item.getTime()));
            helper.setText(R.id.tv_space, String.format("搭配空间：%s个", item.getTemplate_num()));
            // setGone shows a view when its flag is true and hides it otherwise. With
            // platform_type "1" the visitor count shows and the space count hides, and any other
            // value does the reverse. With "2" the exchange, info and line5 views show while
            // record, play and line3 hide, and any other value, including "1", does the reverse.
            helper.setGone(R.id.tv_num, "1".equals(item.getPlatform_type()));
            helper.setGone(R.id.tv_space, !"1".equals(item.getPlatform_type()));
            helper.setGone(R.id.tv_exchange, "2".equals(item.getPlatform_type()));
            helper.setGone(R.id.tv_info, "2".equals(item.getPlatform_type()));
            helper.setGone(R.id.line5, "2".equals(item.getPlatform_type()));
            helper.setGone(R.id.tv_record, !"2".equals(item.getPlatform_type()));
            helper.setGone(R.id.line3, !"2".equals(item.getPlatform_type()));
            helper.setGone(R.id.tv_play, !"2".equals(item.getPlatform_type()));
            helper.setGone(R.id.line3, !"2".equals(item.getPlatform_type()));
            // Child clicks are registered for all three action views whether or not they are
            // visible; the listener set in initListener routes them by view id.
            helper.addOnClickListener(R.id.tv_record);
            helper.addOnClickListener(R.id.tv_play);
            helper.addOnClickListener(R.id.tv_info);
        }
    };

    /**
     * The keys written here must match the ones initData reads back.
     */
    public static CommerceRecordFragment newInstance(String customer_id, String customer_name) {
        CommerceRecordFragment fragment = new CommerceRecordFragment();//新建一个Fragment
        Bundle args = new Bundle();
        args.putString("customer_id", customer_id);
        args.putString("customer_name", customer_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_commerce_follow;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check stops a second register call on the same instance, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_style);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Rows are spaced 12dp apart, converted to pixels for the current display density, and a
        // divider is also drawn above the first row.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, _mActivity)).setAddTopDivider(true));
        recyclerView.setAdapter(mAdapter);
        // The empty view appears whenever the adapter has no rows, including before the first
        // response arrives.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        swipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position comes from the adapter, so itemBean is the record bound to the tapped
                // row.
                CustomerInfoRecordBean itemBean = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_record:
                        BrowseRecordActivity.newIntent(_mActivity, itemBean.getId());
                        break;
                    case R.id.tv_play:
                        String musicUrl = itemBean.getBgm();
                        // A record without a bgm URL has nothing to play, so only a toast is shown
                        // and the audio screen is not opened.
                        if (TextUtils.isEmpty(musicUrl)) {
                            ToastUtil.showToastSHORT("没有音频文件");
                            return;
                        }
                        // The audio screen receives the customer name from the arguments, a fixed
                        // label, the same time, stay and visitor strings the row displays, and the
                        // bgm URL checked above.
                        AudioActivity.newIntent(_mActivity,
                                customer_name,
                                String.format("%s进店记录", itemBean.getDatetime()),
                                String.format("逗留时长：%s min", itemBean.getTime()),
                                "老客户",
                                String.format("到店人数：%s", itemBean.getNum()),
                                itemBean.getBgm()
                        );
                        break;
                    case R.id.tv_info:
                        RecordInfoActivity.newInstance(getContext(), itemBean.getId());
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Without arguments no request is made, and the list stays on its empty view.
        if (getArguments() != null) {
            customer_id = getArguments().getString("customer_id");
            customer_name = getArguments().getString("customer_name");
            getCustomerRecord();
        }
    }

    /**
     * Set in initData and used as the key for every record request.
     */
    private String customer_id;

    /**
     * Used only as the first argument to AudioActivity.newIntent.
     */
    private String customer_name;

    @Override
    public void onRefresh() {
        getCustomerRecord();
    }

    public void getCustomerRecord() {
        // Each call replaces the whole list rather than appending to it, so reloads from a
        // refresh, an event or a result all show the server's current full list.
        MineManager.getInstance().getCustomerRecordBytCustomerIDV2(customer_id, new JsonCallback<BaseResponse<ListBean<CustomerInfoRecordBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CustomerInfoRecordBean>>> response) {
                List<CustomerInfoRecordBean> list = response.body().data.getList();
                // setNewData replaces every row with the returned list.
                mAdapter.setNewData(list);
            }

            @Override
            @SuppressLint("NewApi")
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after both success and failure, so the refresh spinner is
                // cleared in either case.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Any RecordEvent triggers a full reload; nothing in the event object is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordViewStatus(RecordEvent recordEvent) {
        getCustomerRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so the bus keeps no reference to the
        // fragment after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with Constants.REQUEST_CODE reloads the list; cancelled results and
        // other request codes leave it unchanged.
        if (resultCode == Activity.RESULT_OK) {
          if(requestCode == Constants.REQUEST_CODE){
              getCustomerRecord();
          }
        }
    }
}
