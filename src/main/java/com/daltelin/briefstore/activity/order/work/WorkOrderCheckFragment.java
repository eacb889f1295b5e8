/*
 * Shows a paged, filterable list of work-order check records, fetched through WorkOrderManager and
 * drawn by an adapter field. The type argument given at creation fixes the starting status filter,
 * whether the filter tab bar shows, and whether each row shows a status badge. The filter tabs,
 * upData, pull-to-refresh and an OK result from the detail screen all set page back to 1 and call
 * getAllOrderList, while pull-up first increments page. The shared page field then decides, inside
 * the request callbacks, whether rows replace or extend the list and which loading indicator to
 * close. initListener and initData use views found in initView, so initView has to run first.
 */
package com.daltelin.briefstore.activity.order.work;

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
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.WorkOrderCheck;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.WorkOrderManager;
import com.daltelin.briefstore.util.ConvertUtils;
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

/**
 * The refresh layout calls onRefresh and onLoadMore on this fragment because
 * initSmartRefreshLayout registers it as the listener.
 */
public class WorkOrderCheckFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recyclerView;

    /**
     * Defaults to 1 until initData reads it from the arguments. A value of 1 hides the tab bar and
     * the row badges, and any other value shows both.
     */
    private int type = 1;


    /**
     * One-based page number, sent as a string. A value above 1 means the response is appended to
     * the list.
     */
    private int page = 1;
    /**
     * Page size, already kept as the string the request takes.
     */
    private String limit = "30";

    private DecimalFormat decimalFormat = new DecimalFormat(",###");

    /**
     * These filters stay null until upData sets them and are passed to the request unchanged.
     * is_count is set by initData or by a tab.
     */
    private String searchtxt;
    private String is_count;
    private String level_id;
    private String start_date;
    private String end_date;
    private LinearLayout ll_bar;
    private TextView tv_all;
    private TextView tv_pass;
    private TextView tv_reject;

    /**
     * Keeping type in the arguments bundle lets initData read it, and the system restores a
     * fragment's arguments when it recreates the fragment.
     */
    public static WorkOrderCheckFragment getFragment(int type) {
        WorkOrderCheckFragment fragment = new WorkOrderCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_work_order_check;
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
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, getContext())));
        // mAdapter is a field initialiser, so it already exists by the time the view is built.
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());

        initSmartRefreshLayout(smart_refresh_layout);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Each tab sets its own is_count value and marks only itself as selected. It also resets
        // page to 1, so the response replaces the list instead of being added to it.
        tv_all.setOnClickListener(view -> {
            is_count = "4";

            tv_all.setSelected(true);
            tv_pass.setSelected(false);
            tv_reject.setSelected(false);

            page=1;
            getAllOrderList();
        });
        tv_pass.setOnClickListener(view -> {
            is_count = "1";

            tv_all.setSelected(false);
            tv_pass.setSelected(true);
            tv_reject.setSelected(false);

            page=1;
            getAllOrderList();
        });
        tv_reject.setOnClickListener(view -> {
            is_count = "3";

            tv_all.setSelected(false);
            tv_pass.setSelected(false);
            tv_reject.setSelected(true);

           page=1;
            getAllOrderList();
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen is opened for a result with Constants.REQUEST_CODE, and
                // onActivityResult reloads the list when it comes back OK.
                WorkOrderCheckInfoActivity.newInstance(getActivity(),mAdapter.getItem(position).getOrder_id(),type, Constants.REQUEST_CODE);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // getArguments() returns null when no bundle was set, so the fragment must be built
        // through getFragment.
        type = getArguments().getInt("type", 1);
        // Type 1 fixes the filter to "2", the value that rows label as under review, and has no
        // tabs. Other types start on the all tab, which sends "4".
        if (type == 1) {
            //待审批
            is_count = "2";
            ll_bar.setVisibility(View.GONE);
        } else {
            //全部
            tv_all.setSelected(true);
            is_count = "4";
            ll_bar.setVisibility(View.VISIBLE);
        }
        getAllOrderList();
    }

    /**
     * Replaces the search filters but keeps the current is_count tab. It restarts from page 1 so
     * the old rows are replaced.
     */
    public void upData(String searchtxt,String level_id, String start_date,String end_date) {
        this.searchtxt = searchtxt;
        this.level_id = level_id;
        this.start_date = start_date;
        this.end_date = end_date;
        page = 1;
        getAllOrderList();
    }

    protected void initSmartRefreshLayout(SmartRefreshLayout smart_refresh) {
        //数据加载
        smart_refresh.setOnRefreshLoadMoreListener(WorkOrderCheckFragment.this);
        //不该尝试在刷新或者加载更多的时候尝试滚动内容
        smart_refresh.setDisableContentWhenRefresh(true);
        //滚动内容当新的数据footer或header挤出来的时候，是否允许内容滚动
        smart_refresh.setEnableScrollContentWhenRefreshed(true);
        //是否执行纯滚动模式
        smart_refresh.setEnablePureScrollMode(false);
        smart_refresh.setEnableAutoLoadMore(false);//是否在列表滚动到底部时自动加载更多
        smart_refresh.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        smart_refresh.setEnableScrollContentWhenLoaded(true);
        // 在正在加载更多的时候禁止操作内容
        smart_refresh.setDisableContentWhenLoading(true);
        //加载
        smart_refresh.setEnableLoadMore(true);
        //刷新
        smart_refresh.setEnableRefresh(true);

        ClassicsHeader classicsHeader = new ClassicsHeader(getContext());
        classicsHeader.setBackgroundResource(R.color.color_bg);
        classicsHeader.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshHeader(classicsHeader);
        ClassicsFooter classicsFooter = new ClassicsFooter(getContext());
        classicsFooter.setBackgroundResource(R.color.color_bg);
        classicsFooter.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshFooter(classicsFooter);
        // A zero finish duration closes the footer as soon as load-more finishes.
        classicsFooter.setFinishDuration(0);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // When offline, the footer is closed without touching page, so the next pull-up asks for
        // the same next page.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishLoadMore();
            return;
        }
        // page is raised before the request. If the request fails, onError lowers it again.
        page++;
        getAllOrderList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // When offline, the header is closed and the list is left as it is.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }
        page = 1;
        getAllOrderList();
    }
    private void getAllOrderList(){
        // page is sent as text, for example page 3 becomes "3".
        WorkOrderManager.getInstance().getAllOrderList(searchtxt,is_count,level_id,start_date,end_date,page+"",limit,new DialogCallback<BaseResponse<ListBean<WorkOrderCheck>>>(getActivity()){
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<WorkOrderCheck>>> response) {
                super.onSuccess(response);
                // This reads page when the response arrives, not when the request was sent.
                if (page > 1) {
                    mAdapter.addData(response.body().data.getList());
                } else {
                    mAdapter.setNewData(response.body().data.getList());
                }
            }

            @Override
            public void onError(Response<BaseResponse<ListBean<WorkOrderCheck>>> response) {
                // A failed first page leaves the current rows in place, and onFinish closes the
                // header.
                super.onError(response);
                // A failed load-more steps the page back so the next pull-up asks for it again.
                if (page > 1) {
                    // The footer is closed before page is lowered because onFinish picks its
                    // indicator from page. For example, a failed page 2 becomes page 1, so
                    // onFinish would only close the header.
                    smart_refresh_layout.finishLoadMore();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A page above 1 came from a pull-up, so the footer is closed. Otherwise the
                // request came from a refresh or a reset, so the header is closed.
                if (page > 1) {
                    smart_refresh_layout.finishLoadMore();
                } else {
                    smart_refresh_layout.finishRefresh();
                }
            }
        });
    }
    /**
     * Built when the fragment is constructed. convert fills one row layout for each WorkOrderCheck
     * item.
     */
    private BaseViewAdapter<WorkOrderCheck> mAdapter = new BaseViewAdapter<WorkOrderCheck>(R.layout.item_deliver_order_check) {

        @Override
        protected void convert(BaseViewHolder helper, WorkOrderCheck item) {

            helper.setText(R.id.tv_title, item.getLevel_name() + "｜提交的工地开放日报销");
            String start=item.getEvent_start_date();
            // A date such as YYYY-MM-DD is shown as YYYY.MM.DD. An empty date skips the replace.
            if (!TextUtils.isEmpty(start)){
                start=start.replace("-",".");
            }

            helper.setText(R.id.tv_name, "活动时间：" +start);
            // Province, city and town are joined with no separator between them.
            helper.setText(R.id.tv_price, "活动地点：" +item.getProvince()+item.getCity()+item.getTown());

            TextView tv_type = helper.getView(R.id.tv_type);
            helper.setText(R.id.tv_date, "填报时间：" + item.getAdd_time());

            // The badge is only shown outside type 1, where rows of mixed status can appear.
            if (type == 1) {
                tv_type.setVisibility(View.GONE);
            } else {
                tv_type.setVisibility(View.VISIBLE);
            }
            // The row's is_count sets the badge text, colour and background image. "1", "2" and
            // "3" match the approved, under-review and rejected labels, the same values the pass
            // and reject tabs filter on.
            if (TextUtils.equals("1", item.getIs_count())) {
                tv_type.setText("审核通过");
                tv_type.setTextColor(Color.parseColor("#2BA65C"));
                tv_type.setBackgroundResource(R.mipmap.order_type1);
            } else if (TextUtils.equals("2", item.getIs_count())) {
                tv_type.setText("审核中");
                tv_type.setTextColor(Color.parseColor("#004DB9"));
                tv_type.setBackgroundResource(R.mipmap.order_type2);
            }else if (TextUtils.equals("3", item.getIs_count())) {
                tv_type.setText("审核拒绝");
                tv_type.setTextColor(Color.parseColor("#EE463C"));
                tv_type.setBackgroundResource(R.mipmap.order_type3);
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the request code used when opening the detail screen triggers a
        // reload. The reload starts from page 1 so that changed rows come back fresh.
        if (requestCode == Constants.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            page=1;
            getAllOrderList();
        }
    }

}
