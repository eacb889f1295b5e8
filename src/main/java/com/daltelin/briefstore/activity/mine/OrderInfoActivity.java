/*
 * Shows a read-only view of one order and lets the user open it for editing. initView binds the
 * views and sets up two lists. initData reads order_id from the intent and calls getOrderInfo,
 * whose callback fills the text views, the item list and the product list. The edit button starts
 * OrderEditActivity with Constants.REQUEST_CODE. A RESULT_OK reply sets isChange and reloads the
 * order, and onBackPressed then passes RESULT_OK on to this screen's own caller, so a change made
 * on the edit screen also reaches whatever opened this one.
 */
package com.daltelin.briefstore.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.adapter.OrderInfoAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.OrderInfoBean;
import com.daltelin.briefstore.bean.OrderProductSpec;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

/**
 * 功    能：订单详情
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Becomes true after any successful edit and stays true for the life of the screen; it is only
     * read in onBackPressed.
     */
    private boolean isChange = false;

    private String order_id;
    private LinearLayout ll_black;
    private TextView tv_edit;
    private TextView tv_data;
    private TextView tv_level_name;
    private TextView tv_realname;
    private TextView tv_owner_tel;
    private TextView tv_customer_name;
    private TextView tv_customer_tel;
    private TextView tv_customer_adds;
    private RecyclerView rv_item;
    private TextView tv_total_amount;
    private TextView tv_gathering;
    private TextView tv_product;
    private RecyclerView rv_product;
    private TextView tv_remark;
    private NestedScrollView vsv;

    /**
     * The id goes in the same "order_id" extra that initData reads.
     */
    public static void newIntent(Activity context, String id, int requestCode) {
        Intent intent = new Intent(context, OrderInfoActivity.class);
        intent.putExtra("order_id", id);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = findViewById(R.id.ll_black);
        tv_edit = findViewById(R.id.tv_edit);
        tv_data = findViewById(R.id.tv_data);
        tv_level_name = findViewById(R.id.tv_level_name);
        tv_realname = findViewById(R.id.tv_realname);
        tv_owner_tel = findViewById(R.id.tv_owner_tel);
        tv_customer_name = findViewById(R.id.tv_customer_name);
        tv_customer_tel = findViewById(R.id.tv_customer_tel);
        tv_customer_adds = findViewById(R.id.tv_customer_adds);
        rv_item = findViewById(R.id.rv_item);
        tv_total_amount = findViewById(R.id.tv_total_amount);
        tv_gathering = findViewById(R.id.tv_gathering);
        tv_product = findViewById(R.id.tv_product);
        rv_product = findViewById(R.id.rv_product);
        tv_remark = findViewById(R.id.tv_remark);
        vsv = findViewById(R.id.vsv);

        // Both lists have nested scrolling turned off so they move with the enclosing
        // NestedScrollView. rv_item is also made non-focusable, so it does not take focus when its
        // data loads.
        rv_item.setFocusable(false);
        rv_item.setLayoutManager(new LinearLayoutManager(getmActivity()));
        rv_item.addItemDecoration(new LinearItemDecoration());
        rv_item.setNestedScrollingEnabled(false);
        infoAdapter = new OrderInfoAdapter(getmActivity());
        rv_item.setAdapter(infoAdapter);

        rv_product.setLayoutManager(new LinearLayoutManager(this));
        // Product rows are separated by a 16 dp divider, with none after the last row.
        // productAdapter already exists here because it is a field initializer, which runs at
        // construction before initView.
        rv_product.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)).setAddLastDivider(false));
        rv_product.setNestedScrollingEnabled(false);
        rv_product.setAdapter(productAdapter);

    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        order_id = getIntent().getStringExtra("order_id");

        getOrderInfo();
    }

    private void getOrderInfo() {
        MineManager.getInstance().getOrderInfo(order_id, new DialogCallback<BaseResponse<OrderInfoBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<OrderInfoBean>> response) {
                OrderInfoBean data = response.body().data;

                if (data != null) {
                    tv_data.setText(data.getCreatedate());
                    tv_level_name.setText(data.getLevel_name());
                    tv_realname.setText(data.getRealname());
                    tv_owner_tel.setText(data.getOwner_tel());
                    tv_customer_name.setText(data.getOrder_customer_name());
                    tv_customer_tel.setText(data.getOrder_customer_tel());
                    tv_customer_adds.setText(data.getOrder_customer_add());
                    tv_total_amount.setText(data.getTotal_amount());
                    tv_gathering.setText(data.getGathering());
                    tv_remark.setText(data.getRemark());

                    infoAdapter.setNewData(data.getItems());

                    // The edit button is hidden when is_count is "1" and shown otherwise, so a
                    // reload after editing can also hide it.
                    if ("1".equals(data.getIs_count())) {
                        tv_edit.setVisibility(View.GONE);
                    } else {
                        tv_edit.setVisibility(View.VISIBLE);
                    }


                    productAdapter.setNewData(data.getProduct_list());
                    // The product heading and list are hidden together when product_list is null
                    // or empty.
                    if (data.getProduct_list() == null || data.getProduct_list().isEmpty()) {
                        tv_product.setVisibility(View.GONE);
                        rv_product.setVisibility(View.GONE);
                    } else {
                        tv_product.setVisibility(View.VISIBLE);
                        rv_product.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private OrderInfoAdapter infoAdapter;
    /**
     * Binds one product row: the name, a summary line, a cover image loaded at the IMG_T size
     * through ApiManager.createImgURL, and a delete icon that is always hidden on this screen.
     */
    private BaseViewAdapter<OrderProductSpec> productAdapter = new BaseViewAdapter<OrderProductSpec>(R.layout.item_order_product) {
        @Override
        protected void convert(BaseViewHolder helper, OrderProductSpec item) {
            helper.setText(R.id.tv_name, item.getProduct_name());
            // With no product_spec_id, the first entry of spec_list is copied into spec and
            // product_spec_id on the item itself, so the row shows that spec. This requires
            // spec_list to have at least one entry.
            if (TextUtils.isEmpty(item.getProduct_spec_id())) {
                item.setSpec(item.getSpec_list().get(0).getSpec());
                item.setProduct_spec_id(item.getSpec_list().get(0).getId());
            }

            // For num 3, spec "A" and remark "x", the line reads "3片，A，x". Without a remark it
            // ends after the spec.
            String space = item.getNum() + "片，" + item.getSpec();
            if(!TextUtils.isEmpty(item.getRemark())){
                space += "，" + item.getRemark();
            }
            helper.setText(R.id.tv_space, space);
            GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));

            helper.setGone(R.id.iv_delete, false);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_black:
                onBackPressed();
                break;
            case R.id.tv_edit:
                // The request code matches the one checked in onActivityResult.
                OrderEditActivity.newInstance(getmActivity(), order_id, Constants.REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() because the activity finishes there, and
        // a later setResult would not reach the caller.
        if (isChange) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the edit screen triggers a reload. A cancelled edit leaves both the
        // shown data and isChange unchanged.
        if (requestCode == Constants.REQUEST_CODE && resultCode == RESULT_OK) {
            isChange = true;
            getOrderInfo();
        }
    }
}
