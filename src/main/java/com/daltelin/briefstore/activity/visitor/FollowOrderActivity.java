/*
 * Lists a customer's existing orders so one can be bound to a follow-up, or starts creating a new
 * order, and returns the chosen order id and amount to the caller. initData picks the lookup by
 * member id when one was passed and by customer id otherwise, and both lookups keep only orders
 * whose is_count is "1". Tapping bind on a row, or getting a RESULT_OK with data back via
 * onActivityResult, sets RESULT_OK with order_id and total_amount and finishes. The new button
 * loads the order type list lazily, caches it in orderTypeList, and reuses it on later taps.
 */
package com.daltelin.briefstore.activity.visitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.mine.OrderInfoActivity;
import com.daltelin.briefstore.activity.mine.OrderSendActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.DeliverOrderCheck;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.OrderType;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.VisitorManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.widget.dialog.OrderTypeDialog;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进报单
 */
public class FollowOrderActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_new;
    private RecyclerView recyclerView;

    /**
     * Extras from the caller, used to pick the order lookup and forwarded to OrderSendActivity
     * when a new order is created.
     */
    private String mp_user_id;
    private String customer_id;
    private String customer_name;
    private String customer_tel;
    private String customer_addr;

    /**
     * Null means not loaded yet, while an empty list means loaded with nothing passing the filter;
     * the new button treats the two differently.
     */
    private List<OrderType> orderTypeList;

    /**
     * Starts this screen for a result under requestCode, so the caller receives order_id and
     * total_amount in its onActivityResult; the phone goes under "customer_tal", the key initData
     * reads back.
     */
    public static void newInstance(Activity context, String mp_user_id, String customer_id, String customer_name, String customer_tel, String customer_addr, int requestCode) {
        Intent intent = new Intent(context, FollowOrderActivity.class);
        intent.putExtra("mp_user_id", mp_user_id);
        intent.putExtra("customer_id", customer_id);
        intent.putExtra("customer_name", customer_name);
        intent.putExtra("customer_tal", customer_tel);
        intent.putExtra("customer_addr", customer_addr);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_follow_order;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_new = (TextView) findViewById(R.id.tv_new);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12.0f, this)).setAddTopDivider(true));
        // mAdapter is a field initializer, so it already exists when initView runs and can be
        // attached here.
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null triggers a load that then shows the toast or the dialog itself; an empty
                // cached list only shows the toast, and a non-empty one opens the dialog without
                // reloading.
                if (orderTypeList == null) {
                    getOrderTypeListV2();
                } else if (orderTypeList.isEmpty()) {
                    showToast("活动报单已结束");
                } else {
                    showOrderTypeDialog();
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's order is looked up by position so both buttons act on the same item.
                DeliverOrderCheck order = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_info:
                        // Uses the same request code as order creation, so a RESULT_OK with data
                        // from the detail screen also passes through onActivityResult below and
                        // finishes this screen.
                        OrderInfoActivity.newIntent(getmActivity(), order.getId(), Constants.REQUEST_CODE);
                        break;
                    case R.id.tv_bind:
                        // Binding hands the row's id and amount straight back under the keys
                        // FollowBaseActivity reads.
                        Intent data = new Intent();
                        data.putExtra("order_id", order.getId());
                        data.putExtra("total_amount", order.getTotal_amount());
                        setResult(Activity.RESULT_OK, data);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mp_user_id = getIntent().getStringExtra("mp_user_id");
        customer_id = getIntent().getStringExtra("customer_id");
        customer_name = getIntent().getStringExtra("customer_name");
        customer_tel = getIntent().getStringExtra("customer_tal");
        customer_addr = getIntent().getStringExtra("customer_addr");
        // An empty or missing member id falls back to the lookup by customer id.
        if (TextUtils.isEmpty(mp_user_id)) {
            getOrderListByCustomerID();
        } else {
            getOrderListByMPUserID();
        }
    }


    /**
     * Row layout with info and bind buttons; their clicks reach the item-child listener set in
     * initListener.
     */
    private BaseViewAdapter<DeliverOrderCheck> mAdapter = new BaseViewAdapter<DeliverOrderCheck>(R.layout.item_follow_order) {

        @Override
        protected void convert(BaseViewHolder helper, DeliverOrderCheck item) {
            // E.g. a total_amount of "128.00" shows "128.00元".
            helper.setText(R.id.tv_date, item.getCreatedate() + "  报单记录");
            helper.setText(R.id.tv_level_name, item.getLevel_name());
            helper.setText(R.id.tv_realname, item.getRealname());
            helper.setText(R.id.tv_total_amount, item.getTotal_amount() + "元");
            helper.addOnClickListener(R.id.tv_info);
            helper.addOnClickListener(R.id.tv_bind);
        }
    };

    /**
     * 根据会员id获取订单列表
     */
    private void getOrderListByMPUserID() {
        VisitorManager.getInstance().getOrderListByMPUserID(mp_user_id, new DialogCallback<BaseResponse<ListBean<DeliverOrderCheck>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<DeliverOrderCheck>>> response) {
                List<DeliverOrderCheck> list = response.body().data.getList();
                List<DeliverOrderCheck> bindList = new ArrayList<>();
                for (DeliverOrderCheck order : list) {
                    // Only orders with is_count equal to "1" are offered for binding; all others
                    // are dropped from the list.
                    if ("1".equals(order.getIs_count())) {
                        bindList.add(order);
                    }
                }
                // setNewData replaces the rows, so an empty filtered list shows the empty view set
                // in initView.
                mAdapter.setNewData(bindList);
            }
        });
    }

    /**
     * 客戶id获取订单列表
     */
    private void getOrderListByCustomerID() {
        MineManager.getInstance().getOrderListByCustomerIDO(customer_id, new DialogCallback<BaseResponse<ListBean<DeliverOrderCheck>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<DeliverOrderCheck>>> response) {
                List<DeliverOrderCheck> list = response.body().data.getList();
                List<DeliverOrderCheck> bindList = new ArrayList<>();
                for (DeliverOrderCheck order : list) {
                    // Same filter as the member-id lookup, so both sources list the same kind of
                    // orders.
                    if ("1".equals(order.getIs_count())) {
                        bindList.add(order);
                    }
                }
                mAdapter.setNewData(bindList);
            }
        });
    }

    /**
     * 获取报单类型列表V2
     */
    private void getOrderTypeListV2() {
        MineManager.getInstance().getOrderTypeListV2(new DialogCallback<BaseResponse<ListBean<OrderType>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<OrderType>>> response) {
                super.onSuccess(response);
                List<OrderType> list = response.body().data.getList();
                // A fresh list is created even when nothing matches, so orderTypeList stops being
                // null and later taps show the toast instead of reloading.
                orderTypeList = new ArrayList<>();
                for (OrderType orderType : list) {
                    // Only types whose is_past equals "2" are kept.
                    if ("2".equals(orderType.getIs_past())) {
                        orderTypeList.add(orderType);
                    }
                }
                if (orderTypeList.isEmpty()) {
                    showToast("活动报单已结束");
                } else {
                    showOrderTypeDialog();
                }
            }
        });
    }

    /**
     * 显示报单类型弹窗
     */
    private void showOrderTypeDialog() {
        // The dialog gets the cached filtered list; the callback below runs once a type is picked.
        OrderTypeDialog orderTypeDialog = new OrderTypeDialog(this, orderTypeList);
        orderTypeDialog.setOrderTypeResult(new OrderTypeDialog.OrderTypeResult() {
            @Override
            public void onResult(OrderType orderType) {
                Intent intent = new Intent(getmActivity(), OrderSendActivity.class);
                intent.putExtra("customer_id", customer_id);
                intent.putExtra("customer_name", customer_name);
                intent.putExtra("customer_tal", customer_tel);
                intent.putExtra("customer_addr", customer_addr);
                // The chosen type id travels with the customer details so the new order belongs to
                // this customer.
                intent.putExtra("order_type_id", orderType.getId());
                // The created order comes back through onActivityResult under the same request
                // code.
                startActivityForResult(intent, Constants.REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from order creation or order details are forwarded up unchanged, copying only
        // order_id and total_amount into a new intent before finishing.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE && data != null) {
            String order_id = data.getStringExtra("order_id");
            String total_amount = data.getStringExtra("total_amount");

            Intent intent = new Intent();
            intent.putExtra("order_id", order_id);
            intent.putExtra("total_amount", total_amount);

            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
