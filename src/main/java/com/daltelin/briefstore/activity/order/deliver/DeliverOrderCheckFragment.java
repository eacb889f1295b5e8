/*
 * Shows a paged list of sales order reports for review, loaded through
 * MineManager.getAllOrderListV2 and drawn by a quick adapter. The query state lives in fields: the
 * filters, the is_count status and the page. Every trigger sets the page and then calls
 * getAllOrderList: the first load, the status tabs, upData from the host, pull-to-refresh,
 * load-more, and an OK result from the detail screen. The request callback uses the page to decide
 * whether rows are replaced or appended and which spinner to stop. The type argument, read in
 * initData, selects either a pending-only list with no tab bar or a tabbed list whose rows show a
 * status badge.
 */
package com.daltelin.briefstore.activity.order.deliver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.DeliverOrderCheck;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.DecimalFormat;

public class DeliverOrderCheckFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private LinearLayout ll_bar;
    private TextView tv_all;
    private TextView tv_pass;
    private TextView tv_reject;
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recyclerView;


    /**
     * Search and date filters stay null until upData sets them, and are passed to the request
     * unchanged.
     */
    private String searchtxt;
    /**
     * Status code sent with each request: initData sets "2" for type 1 and "4" otherwise, and the
     * tabs set "4", "1" or "3".
     */
    private String is_count;
    private String level_id;
    private String start_date;
    private String end_date;

    /**
     * Starts at 1 until initData reads the argument; convert also reads it, so rows drawn before
     * initData would hide the badge.
     */
    private int type = 1;
    /**
     * One-based page number; any value above 1 marks the running request as a load-more.
     */
    private int page = 1;
    private String limit = "30";
    /**
     * Groups thousands and keeps no decimals, so 1234567.8 prints as "1,234,568".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");

    private BaseViewAdapter<DeliverOrderCheck> mAdapter = new BaseViewAdapter<DeliverOrderCheck>(R.layout.item_deliver_order_check) {
        @Override
        protected void convert(BaseViewHolder helper, DeliverOrderCheck item) {
            helper.setText(R.id.tv_title, item.getRealname() + " | 提交的销售报单");
            helper.setText(R.id.tv_name, "项目服务责任方：" + item.getLevel_name());
            helper.setText(R.id.tv_price, "项目成交单值：" + decimalFormat.format(NumberUtils.str2Double(item.getTotal_amount())) + "元");
            helper.setText(R.id.tv_date, "签单时间：" + item.getCreatedate());
            TextView tv_type = helper.getView(R.id.tv_type);
            // For type 1 the badge is hidden, but its text and color are still set below.
            if (type == 1) {
                tv_type.setVisibility(View.GONE);
            } else {
                tv_type.setVisibility(View.VISIBLE);
            }
            //状态(2:待审核  1:通过  3:拒绝)
            if (TextUtils.equals("1", item.getIs_count())) {
                tv_type.setText("审核通过");
                tv_type.setTextColor(Color.parseColor("#2BA65C"));
                tv_type.setBackgroundResource(R.mipmap.order_type1);
            } else if (TextUtils.equals("2", item.getIs_count())) {
                tv_type.setText("审核中");
                tv_type.setTextColor(Color.parseColor("#004DB9"));
                tv_type.setBackgroundResource(R.mipmap.order_type2);
            } else if (TextUtils.equals("3", item.getIs_count())) {
                tv_type.setText("审核拒绝");
                tv_type.setTextColor(Color.parseColor("#EE463C"));
                tv_type.setBackgroundResource(R.mipmap.order_type3);
            }

        }
    };

    /**
     * Stores type in the fragment arguments so that initData can read it back, including after the
     * system recreates the fragment.
     */
    public static DeliverOrderCheckFragment getFragment(int type) {
        DeliverOrderCheckFragment fragment = new DeliverOrderCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_deliver_order_check;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        ll_bar = rootView.findViewById(R.id.ll_bar);
        tv_all = rootView.findViewById(R.id.tv_all);
        tv_pass = rootView.findViewById(R.id.tv_pass);
        tv_reject = rootView.findViewById(R.id.tv_reject);
        smart_refresh_layout = rootView.findViewById(R.id.smart_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Puts a 12dp gap between rows; the empty view appears whenever the adapter holds no data.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, getContext())));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
        initSmartRefreshLayout(smart_refresh_layout);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Each tab sets its own status code, marks only itself selected and restarts from page 1,
        // so the list is replaced instead of appended.
        tv_all.setOnClickListener(v -> {
            is_count = "4";
            tv_all.setSelected(true);
            tv_pass.setSelected(false);
            tv_reject.setSelected(false);
            page = 1;
            getAllOrderList();
        });
        tv_pass.setOnClickListener(v -> {
            is_count = "1";
            tv_all.setSelected(false);
            tv_pass.setSelected(true);
            tv_reject.setSelected(false);
            page = 1;
            getAllOrderList();
        });
        tv_reject.setOnClickListener(v -> {
            is_count = "3";
            tv_all.setSelected(false);
            tv_pass.setSelected(false);
            tv_reject.setSelected(true);
            page = 1;
            getAllOrderList();
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes type on and starts the detail screen for a result, so onActivityResult
                // can reload the list after a change.
                DeliverOrderCheckInfoActivity.newInstance(getActivity(), mAdapter.getItem(position).getOrder_id(), type, Constants.REQUEST_CODE);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Falls back to 1 when the argument is missing, which gives the pending-only layout.
        type = getArguments().getInt("type", 1);
        if (type == 1) {
            is_count = "2";
            ll_bar.setVisibility(View.GONE);
        } else {
            tv_all.setSelected(true);
            is_count = "4";
            ll_bar.setVisibility(View.VISIBLE);
        }
        getAllOrderList();
    }

    /**
     * Replaces all four filters at once and reloads from page 1; the current status tab and
     * is_count are kept.
     */
    public void upData(String searchtxt, String level_id, String start_date, String end_date) {
        this.searchtxt = searchtxt;
        this.level_id = level_id;
        this.start_date = start_date;
        this.end_date = end_date;
        page = 1;
        getAllOrderList();
    }

    /*******************************************
     * LOAD MORE/REFRESH
     *******************************************/

    protected void initSmartRefreshLayout(SmartRefreshLayout smart_refresh) {
        // Content is disabled while refreshing or loading, so taps cannot reach rows during a
        // request. Load-more only runs when the user pulls, and only once the list fills the
        // screen.
        smart_refresh.setOnRefreshLoadMoreListener(this);
        smart_refresh.setDisableContentWhenRefresh(true);
        smart_refresh.setEnableScrollContentWhenRefreshed(true);
        smart_refresh.setEnablePureScrollMode(false);
        smart_refresh.setEnableAutoLoadMore(false);
        smart_refresh.setEnableLoadMoreWhenContentNotFull(false);
        smart_refresh.setEnableScrollContentWhenLoaded(true);
        smart_refresh.setDisableContentWhenLoading(true);
        smart_refresh.setEnableLoadMore(true);
        smart_refresh.setEnableRefresh(true);
        ClassicsHeader header = new ClassicsHeader(getContext());
        header.setBackgroundResource(R.color.color_bg);
        header.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(getContext());
        footer.setBackgroundResource(R.color.color_bg);
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshFooter(footer);
        // A zero finish duration makes the footer close as soon as finishLoadMore is called.
        footer.setFinishDuration(0);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped and page stays as it is, so a later pull asks for
        // the same page.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishLoadMore();
            return;
        }
        // The page is advanced before the request; onError undoes this if the call fails.
        page++;
        getAllOrderList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!SystemUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }
        page = 1;
        getAllOrderList();
    }

    /*******************************************
     * NET
     *******************************************/
    private void getAllOrderList() {
        MineManager.getInstance().getAllOrderListV2(searchtxt, is_count, level_id, start_date, end_date, page + "", limit, new DialogCallback<BaseResponse<ListBean<DeliverOrderCheck>>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<DeliverOrderCheck>>> response) {
                super.onSuccess(response);
                // Page 1 replaces the whole list, covering refresh, a tab change and a filter
                // change; later pages are appended to it.
                if (page > 1) {
                    mAdapter.addData(response.body().data.getList());
                } else {
                    mAdapter.setNewData(response.body().data.getList());
                }
            }

            @Override
            public void onError(Response<BaseResponse<ListBean<DeliverOrderCheck>>> response) {
                super.onError(response);
                // A failed load-more goes back to the previous page so the next try asks for the
                // same batch again.
                if (page > 1) {
                    smart_refresh_layout.finishLoadMore();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after onSuccess or onError, so page may already have been
                // decremented here. For example, a failed page 3 drops to 2 and finishLoadMore
                // runs; a failed page 2 drops to 1, so finishRefresh runs here after onError
                // already called finishLoadMore.
                if (page > 1) {
                    smart_refresh_layout.finishLoadMore();
                } else {
                    smart_refresh_layout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen started above reloads the list, from page 1
        // with the current filters and status.
        if (requestCode == Constants.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            page = 1;
            getAllOrderList();
        }
    }
}
