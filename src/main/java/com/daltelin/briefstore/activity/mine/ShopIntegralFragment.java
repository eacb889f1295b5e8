/*
 * Shows a ranked list of shops with their integral totals, reloaded from the network on
 * pull-to-refresh. initView builds an adapter that renders each ShopIntegralBean and attaches it
 * to the RecyclerView handed in by ListFragment. onRefresh calls shopIntegral only when a network
 * is present. That request's callback replaces the adapter's rows and, in onFinish, stops the
 * swipe-refresh spinner. The success callback uses mAdapter, so initView must have run before any
 * result arrives.
 */
package com.daltelin.briefstore.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.ListFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ShopIntegralBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.IntegralCentreManager;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;

public class ShopIntegralFragment extends ListFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * The pattern groups thousands with commas and prints no decimals, so 1234567 becomes
     * "1,234,567".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");
    private BaseViewAdapter<ShopIntegralBean> mAdapter;


    public static ShopIntegralFragment newInstance() {
        ShopIntegralFragment fragment = new ShopIntegralFragment();
        return fragment;
    }

    @Override
    protected void initView(RecyclerView mRv) {
        mAdapter = new BaseViewAdapter<ShopIntegralBean>(R.layout.item_integral) {
            @Override
            protected void convert(BaseViewHolder helper, ShopIntegralBean item) {
                TextView tv_integral_num = (TextView) helper.getView(R.id.tv_integral_num);
                // Ranks 1 to 3 show a medal image as the background with the text cleared; every
                // other rank shows its number as text.
                if (item.getRanking() == 1) {
                    tv_integral_num.setBackground(getResources().getDrawable(R.mipmap.data_interflow_1));
                    tv_integral_num.setText("");
                } else if (item.getRanking() == 2) {
                    tv_integral_num.setBackground(getResources().getDrawable(R.mipmap.data_interflow_2));
                    tv_integral_num.setText("");
                } else if (item.getRanking() == 3) {
                    tv_integral_num.setBackground(getResources().getDrawable(R.mipmap.data_interflow_3));
                    tv_integral_num.setText("");
                } else {
                    tv_integral_num.setText(String.valueOf(item.getRanking()));
                    // Clearing the background is needed because rows are recycled, and a view that
                    // showed a medal for ranks 1 to 3 would otherwise keep it for a lower rank.
                    tv_integral_num.setBackground(null);
                }
                helper.setText(R.id.tv_name, StringUtils.null2Length0(item.getShop_name()));
                helper.setText(R.id.tv_shop, StringUtils.null2Length0(item.getShop_address()));
                // The integral arrives as a string and is converted to an int before formatting,
                // so "25000" is shown as "25,000".
                helper.setText(R.id.tv_num, decimalFormat.format(NumberUtils.str2Int(item.getIntegral())));
            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addItemDecoration(new LinearItemDecoration());
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // When offline no request is sent, so the list keeps whatever rows it already has.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            return;
        }
        shopIntegral();
    }

    private void shopIntegral() {
        IntegralCentreManager.getInstance().getShopIntegralRanking(new DialogCallback<BaseResponse<ListBean<ShopIntegralBean>>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ShopIntegralBean>>> response) {
                // setNewData replaces the whole list rather than appending, so each refresh shows
                // only the latest ranking.
                mAdapter.setNewData(response.body().data.getList());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This is placed in onFinish rather than onSuccess so the spinner stops whether
                // the request succeeded or failed.
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
