/*
 * Shows a list of e-commerce customers in a RecyclerView and lets the user re-sort it through a
 * drop-down popup. initView binds the views and attaches mAdapter, initListener wires the back,
 * sort and per-row buttons, and initData fills the sort labels and makes the first fetch. The
 * shared rankIndex field drives both the sort label and the order parameter sent by
 * getCustomerList. That fetch runs again whenever a new sort is picked or the detail screen
 * returns RESULT_OK.
 */
package com.daltelin.briefstore.activity.commerce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.daltelin.briefstore.bean.CustomerBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SystemUiUtils;
import com.daltelin.briefstore.widget.pop.RankingPopupWindows;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class CommerceActivity extends BaseActivity {

    /**
     * 标题
     */
    private TextView tv_bar_title;
    /**
     * 返回
     */
    private LinearLayout ll_black;
    /**
     * 排序
     */
    private LinearLayout ll_rank;
    private TextView tv_rank;
    private ImageView iv_rank;
    private RecyclerView recyclerView;
    /**
     * 排序弹窗
     */
    private RankingPopupWindows rankingPopup;
    private List<String> listRank;
    /**
     * Zero-based index into listRank that survives between popups. It is sent to the server as
     * rankIndex + 1, so the first option (index 0) is requested as "1" and the second as "2".
     */
    private int rankIndex = 0;
    private View line;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_commerce;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        ll_rank = findViewById(R.id.ll_rank);
        tv_rank = findViewById(R.id.tv_rank);
        iv_rank = findViewById(R.id.iv_rank);
        line = findViewById(R.id.line);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12f, this)).setTopHeight(ConvertUtils.dp2px(16f, this)));
        // mAdapter is created where the field is declared, so it already exists when initView
        // attaches it here.
        recyclerView.setAdapter(mAdapter);
        // The empty view is shown while the adapter holds no rows, including before the first
        // fetch returns.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());

        ll_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRankPop();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerBean customerBean = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_call:
                        // The Call button opens the dialer with the customer's phone number from
                        // the clicked row.
                        SystemUiUtils.startDial(getmActivity(), customerBean.getCustomer_tel());
                        break;
                    case R.id.tv_info:
                        // The detail screen is started with Constants.REQUEST_CODE so that
                        // onActivityResult can refresh the list when it returns RESULT_OK.
                        CommerceDetailActivity.newInstance(getmActivity(), customerBean.getId(), Constants.REQUEST_CODE);
                        break;
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("电商客户列表");

        listRank = new ArrayList<>();
        listRank.add("派送时间从新到旧");
        listRank.add("派送时间从旧到新");
        // rankIndex starts at 0, so the label first shows the first sort option, matching the
        // order of the initial fetch.
        tv_rank.setText(listRank.get(rankIndex));

        getCustomerList();
    }

    private BaseViewAdapter<CustomerBean> mAdapter = new BaseViewAdapter<CustomerBean>(R.layout.item_commerce) {
        @Override
        protected void convert(BaseViewHolder helper, CustomerBean item) {
            helper.setText(R.id.tv_date, item.getCreate_time() + " 派单");
            helper.setText(R.id.tv_realname, item.getCustomer_name());
            helper.setText(R.id.tv_adds, item.getAdds());
            helper.setText(R.id.tv_tel, item.getCustomer_tel());

            // Registering these child views is what routes their clicks to the
            // OnItemChildClickListener set in initListener. Without it, Call and Info do nothing.
            helper.addOnClickListener(R.id.tv_call);
            helper.addOnClickListener(R.id.tv_info);

        }
    };

    /**
     * 显示排序弹窗
     */
    private void showRankPop() {
        // While the popup is open, the arrow points up and the label is selected. onDismiss
        // restores both.
        iv_rank.setImageResource(R.mipmap.arrow_up3);
        tv_rank.setSelected(true);
        // The popup is built lazily and receives the current rankIndex. Both callbacks set the
        // field back to null after dismissing, so each opening creates a fresh popup that shows
        // the latest selection.
        if (rankingPopup == null) {
            rankingPopup = new RankingPopupWindows(this, listRank, rankIndex, new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List list, int index) {
                    // A choice is applied only when the popup reports a non-empty list. Otherwise
                    // the popup just closes and the sort stays the same.
                    if (null != list && !list.isEmpty()) {
                        rankIndex = index;
                        tv_rank.setText(listRank.get(index));
                        getCustomerList();
                    }
                    if (null != rankingPopup) {
                        rankingPopup.dismiss();
                        rankingPopup = null;
                    }
                }
            });
            // Runs for every close, whether an item was picked or the user touched outside, so the
            // arrow and label state are always reset.
            rankingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (null != rankingPopup) {
                        rankingPopup.dismiss();
                        rankingPopup = null;
                    }
                    tv_rank.setSelected(false);
                    iv_rank.setImageResource(R.mipmap.arrow_down3);
                }
            });
        }
        // The popup is sized to the list's current height so that, dropped below the divider line,
        // it covers the list area.
        rankingPopup.setHeight(recyclerView.getHeight());
        rankingPopup.showAsDropDown(line);
    }

    /**
     * 获取电商客户列表
     */
    private void getCustomerList() {
        // The third argument carries the sort order taken from rankIndex. The first two arguments
        // are fixed values.
        MineManager.getInstance().getCustomerList("", "2", String.valueOf(rankIndex + 1),
                new DialogCallback<BaseResponse<ListBean<CustomerBean>>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<ListBean<CustomerBean>>> response) {
                        // Replaces all rows with the returned list instead of appending, so each
                        // sort change or refresh shows one full result set.
                        mAdapter.setNewData(response.body().data.getList());
                    }
                }
        );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result refreshes the list. A cancelled detail screen leaves the current rows
        // as they are.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST_CODE:
                    getCustomerList();
                    break;
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, so a caller that refreshes on OK will do so whenever this
        // screen closes through back.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
