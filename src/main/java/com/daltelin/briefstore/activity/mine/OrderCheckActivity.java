/*
 * Shows a paged, searchable and filterable list of order review requests and opens the detail
 * screen for any one of them. Every load goes through getAllOrderList, which sends the current
 * search text, filter values, page and limit to MineManager; page 1 replaces the adapter's rows
 * and any later page appends to them. Search, clearing or cancelling search, the filter popup,
 * pull-down refresh and a RESULT_OK return from the detail screen all reset page to 1 before
 * loading, while pull-up increments it. The page field is shared with the async callbacks, which
 * read it when the response arrives to decide between replacing, appending and which indicator to
 * stop.
 */
package com.daltelin.briefstore.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.OrderCheck;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.pop.OrderFilterPop;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 订单审核
 */
public class OrderCheckActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private RelativeLayout rl_top_bar;
    private ImageView iv_back;
    private TextView tv_filter, tv_cancel;
    private FrameLayout fl_search;
    private LinearLayout ll_search_edit;
    private EditText edt_search;
    private ImageView iv_search_delete;

    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recyclerView;

    // 选中状态
    private String is_count;
    private String mode;
    private String month_txt;
    private String start_date;
    private String end_date;

    /**
     * One-based page number sent with every request. The callbacks read it again when the response
     * arrives, so it must be set before getAllOrderList is called.
     */
    private int page = 1;
    /**
     * searchtxt stays null until a search is submitted. limit is the page size, sent as the string
     * "30".
     */
    private String searchtxt, limit = "30";
    /**
     * Created on first use and then reused, so the popup keeps its selections between openings.
     */
    private OrderFilterPop filterPop;

    /**
     * Maps is_count to the status label: "1" shows passed, "2" shows pending, and any other value
     * shows not passed.
     */
    private BaseViewAdapter<OrderCheck> mAdapter = new BaseViewAdapter<OrderCheck>(R.layout.item_order_check) {
        @Override
        protected void convert(BaseViewHolder helper, OrderCheck item) {
            if (item.getIs_count().equals("1")) {
                helper.setText(R.id.tv_status, "状态：已通过");
            } else if (item.getIs_count().equals("2")) {
                helper.setText(R.id.tv_status, "状态：待审核");
            } else {
                helper.setText(R.id.tv_status, "状态：不通过");
            }
            helper.setText(R.id.tv_title, String.format("%s的报单申请", item.getRealname()));
            helper.setText(R.id.tv_time, StringUtils.null2Length0(item.getCreatedate()));
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order_check;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        rl_top_bar = findViewById(R.id.rl_top_bar);
        iv_back = findViewById(R.id.iv_back);
        tv_filter = findViewById(R.id.tv_filter);
        fl_search = findViewById(R.id.fl_search);
        ll_search_edit = findViewById(R.id.ll_search_edit);
        edt_search = findViewById(R.id.edt_search);
        iv_search_delete = findViewById(R.id.iv_search_delete);
        tv_cancel = findViewById(R.id.tv_cancel);

        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a vertical-list divider in the line colour between rows.
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.line)));
        recyclerView.setAdapter(mAdapter);
        // Shown by the adapter whenever it holds no rows, including after a page-1 response with
        // an empty list.
        mAdapter.setEmptyView(getEmptyView());
        initSmartRefreshLayout(smart_refresh_layout);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_filter.setOnClickListener(this);
        fl_search.setOnClickListener(this);
        iv_search_delete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the box holds text, so it cannot be tapped
                // on an empty box.
                if (TextUtils.isEmpty(s)) {
                    iv_search_delete.setVisibility(View.GONE);
                } else {
                    iv_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action commits the text. Typing alone never queries,
                // and searchtxt keeps the submitted value for later pages even if the box is
                // edited afterwards. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchtxt = edt_search.getText().toString();
                    page = 1;
                    hiddenKeyboard();
                    getAllOrderList();
                    return true;
                }
                return false;
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Started for result with Constants.REQUEST_CODE, so onActivityResult can reload
                // the list after a review is submitted there.
                OrderCheckInfoActivity.newInstance(getmActivity(),mAdapter.getItem(position).getId(),Constants.REQUEST_CODE);
            }
        });
    }

    protected void initSmartRefreshLayout(SmartRefreshLayout smart_refresh) {
        smart_refresh.setOnRefreshLoadMoreListener(this);
        // Content is disabled while a refresh or load is running, which blocks taps on rows until
        // the request finishes.
        smart_refresh.setDisableContentWhenRefresh(true);
        smart_refresh.setEnableScrollContentWhenRefreshed(true);
        smart_refresh.setEnablePureScrollMode(false);
        // Loading happens only on an explicit pull-up, never automatically at the list's end, and
        // not at all while rows don't fill the screen.
        smart_refresh.setEnableAutoLoadMore(false);
        smart_refresh.setEnableLoadMoreWhenContentNotFull(false);
        smart_refresh.setEnableScrollContentWhenLoaded(true);
        smart_refresh.setDisableContentWhenLoading(true);
        smart_refresh.setEnableLoadMore(true);
        smart_refresh.setEnableRefresh(true);

        final com.scwang.smartrefresh.layout.header.ClassicsHeader header = new ClassicsHeader(this);
        header.setBackgroundResource(R.color.color_smart);
        header.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshHeader(header);

        final ClassicsFooter footer = new ClassicsFooter(this);
        footer.setBackgroundResource(R.color.color_smart);
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshFooter(footer);
        // A zero finish duration hides the footer as soon as finishLoadMore is called.
        footer.setFinishDuration(0);
    }

    @Override
    public void initData() {
        super.initData();
        // First load runs with page 1, no search text and every filter value null.
        getAllOrderList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter:
                filterPop();
                break;
            case R.id.fl_search:
                // Swaps the collapsed search bar for the edit row and opens the keyboard after a
                // 200 ms delay, giving the edit row time to appear.
                fl_search.setVisibility(View.GONE);
                ll_search_edit.setVisibility(View.VISIBLE);
                showKeyboardDelay(edt_search, 200);
                break;
            // Clearing the text also drops the search term and reloads from the first page, so the
            // list matches the now-empty box.
            case R.id.iv_search_delete:
                edt_search.setText("");
                searchtxt = "";
                page = 1;
                getAllOrderList();
                break;
            // Cancel collapses the search row and, like clearing, reloads the first page without a
            // search term.
            case R.id.tv_cancel:
                fl_search.setVisibility(View.VISIBLE);
                ll_search_edit.setVisibility(View.GONE);
                hiddenKeyboard();

                edt_search.setText("");
                searchtxt = "";
                page = 1;
                getAllOrderList();
                break;
            default:
                break;
        }
    }

    private void filterPop() {
        if (filterPop == null) {
            filterPop = new OrderFilterPop(this, null) {
                @Override
                public void selectResult(String is_count, String type_id, String mode, String month_txt, String start_date, String end_date) {
                    OrderCheckActivity.this.is_count = is_count;
                    OrderCheckActivity.this.mode = mode;
                    OrderCheckActivity.this.month_txt = month_txt;
                    OrderCheckActivity.this.start_date = start_date;
                    OrderCheckActivity.this.end_date = end_date;
                    OrderCheckActivity.this.page = 1;

                    // The filter label is highlighted only when is_count or mode is non-empty; a
                    // month or date range alone leaves it unhighlighted.
                    tv_filter.setSelected(!TextUtils.isEmpty(is_count) || !TextUtils.isEmpty(mode));
                    getAllOrderList();
                }
            };
        }
        // Drops the popup down just below the top bar.
        filterPop.showAsDropDown(rl_top_bar);
    }

    private void getAllOrderList() {
        // page is sent as a string. For example, the second pull-up after a first load sends page
        // "3" with limit "30".
        MineManager.getInstance().getAllOrderList(searchtxt, is_count, mode, month_txt, start_date, end_date, page + "", limit, new DialogCallback<BaseResponse<ListBean<OrderCheck>>>(this){

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<OrderCheck>>> response) {
                super.onSuccess(response);
                // Page 1 replaces the rows and later pages append. For example, page 2 adds up to
                // 30 more rows after the first 30.
                if (page > 1) mAdapter.addData(response.body().data.getList());
                else mAdapter.setNewData(response.body().data.getList());
            }

            @Override
            public void onError(Response<BaseResponse<ListBean<OrderCheck>>> response) {
                super.onError(response);
                // A failed later page is requested again on the next pull-up.
                if (page > 1) {
                    // Example: if page 3 fails, page drops back to 2, so the next pull-up asks for
                    // 3 again.
                    page--;
                    smart_refresh_layout.finishLoadMore();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Reads page after any decrement in onError. A failed page 2 leaves page at 1, so
                // this branch calls finishRefresh, and the footer has already been stopped in
                // onError.
                if (page > 1) smart_refresh_layout.finishLoadMore();
                else smart_refresh_layout.finishRefresh();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The network check comes before the increment, so page is not advanced for a request that
        // is never sent.
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishLoadMore();
            return;
        }
        page++;
        getAllOrderList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }
        // A refresh always restarts from page 1, so the response replaces the rows already shown.
        page = 1;
        getAllOrderList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the detail screen opened with REQUEST_CODE reloads the first page;
        // any other return leaves the list as it is.
        if (requestCode == Constants.REQUEST_CODE && resultCode == RESULT_OK) {
            page = 1;
            getAllOrderList();
        }
    }
}
