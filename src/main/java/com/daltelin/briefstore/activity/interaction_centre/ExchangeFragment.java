/*
 * Shows one page of exchange records for a single status code that arrives through newInstance
 * arguments. onCreate reads that code into type. onRefresh sends it to IntegralCentreManager and
 * replaces the adapter's rows with the returned list, and the request's onFinish stops the swipe
 * spinner. Tapping a row opens ExchangeInfoActivity for the row's order id. A result carrying
 * Constants.REQUEST_CODE triggers onRefresh again.
 */
package com.daltelin.briefstore.activity.interaction_centre;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.ExchangeOrder;
import com.daltelin.briefstore.base.ListFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralCentreManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

/**
 * Exchange 列表
 *
 */
public class ExchangeFragment extends ListFragment {
    /**
     * Bundle key under which newInstance stores the status code and onCreate reads it back.
     */
    public static final String TYPE = "Type";
    //      1:待审核, 2:待收货, 3:已完成, 4:兑换失败， 空:全部
    private String type;
    /**
     * Binds one ExchangeOrder per row. The cost is printed with a leading minus, e.g. a cost of
     * "300" becomes "-300荣誉值". The cover URL is built from the preview path with ApiManager.IMG_T
     * and drawn with rounded corners.
     */
    private BaseViewAdapter<ExchangeOrder> mAdapter = new BaseViewAdapter<ExchangeOrder>(R.layout.item_exchange) {
        @Override
        protected void convert(BaseViewHolder helper, ExchangeOrder item) {
            helper.setText(R.id.tv_time,item.getCreate_date());
            helper.setText(R.id.tv_name,item.getGood_name());
            helper.setText(R.id.tv_type,item.getTypeStr());
            helper.setText(R.id.tv_integral,String.format("-%s荣誉值",item.getCost_jifen()));
            GlideUtil.displayImg(_mActivity,ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T),
                    GlideUtil.getImgRoundOptionsBig(2), (ImageView) helper.getView(R.id.iv_cover));
        }
    };


    /**
     * Puts the code in the arguments bundle rather than a field, so it survives the
     * FragmentManager recreating the fragment; "" is the all-orders page.
     */
    public static ExchangeFragment newInstance(String type) {
        ExchangeFragment fragment = new ExchangeFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type stays null only when the fragment was built without arguments; newInstance always
        // supplies them.
        if (getArguments() != null) {
            type = getArguments().getString(TYPE);
        }
    }

    @Override
    protected void initView(RecyclerView mRv) {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds 12dp gaps, converted to pixels for the device, between rows and one above the first
        // row.
        mRv.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, getContext())).setAddTopDivider(true));
        mRv.setAdapter(mAdapter);
        // Shown by the adapter whenever the row list is empty, including after a refresh that
        // returns no orders.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the clicked row's order id and Constants.REQUEST_CODE, the same code
                // onActivityResult checks.
                ExchangeInfoActivity.Instance(_mActivity,mAdapter.getItem(position).getId(), Constants.REQUEST_CODE);
            }
        });
    }

    private void getExchangeOrderList(){
        IntegralCentreManager.getInstance().getExchangeOrderList(type,new DialogCallback<BaseResponse<ListBean<ExchangeOrder>>>(_mActivity) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ExchangeOrder>>> response) {
                super.onSuccess(response);
                // setNewData replaces the whole list rather than appending, so each refresh shows
                // only the latest server result for this type.
                mAdapter.setNewData(response.body().data.getList());
            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the pull-to-refresh spinner stops even when
                // the request errors.
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Calls the base refresh first, then reloads the list for this page's type.
        super.onRefresh();
        getExchangeOrderList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not resultCode, so any return under that code reloads
        // the list even when nothing changed.
        if (requestCode == Constants.REQUEST_CODE)
            onRefresh();
    }
}
