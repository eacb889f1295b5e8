/*
 * Shows a customer's fields, followed by grouped custom items that come either from the customer
 * itself or from one visit record when a non-empty "record_d" extra is given. initData reads the
 * extras and fetches the customer. Its success fills the header and then fetches the record, whose
 * count and groups fill the list. The list is two-level: each group row holds its own inner
 * RecyclerView and a fold toggle. The edit button opens the customer editor or the record editor,
 * depending on the record id. Any OK result refetches the data and makes back navigation report
 * RESULT_OK.
 */
package com.daltelin.briefstore.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CustomerBean;
import com.daltelin.briefstore.bean.CustomerItem;
import com.daltelin.briefstore.bean.CustomerRecordBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.StringUtils;
import com.lzy.okgo.model.Response;

public class CustomerInformationActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvCancle;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView tv_realname;
    private TextView mTvCustomerTel, mTvCustomerName, mTvNum, mTvCustomerType;
    private TextView tv_sex, tv_info_fold;
    private LinearLayout ll_num;
    private LinearLayoutCompat ll_info;
    private RecyclerView mRecyclerView;
    private BaseViewAdapter<CustomerItem> mAdapter;
    private String customer_id;
    /**
     * From the "record_d" extra. When it is null or empty the screen is in customer-only mode: the
     * count row is hidden, the groups come from the customer, and edit opens CustomerEditActivity.
     */
    private String recordId;
    /**
     * Only "1" selects the "新客户" label; any other value, including null, selects "老客户".
     */
    private String is_new_customer;
    private CustomerBean customerBean;
    /**
     * Null until the record fetch succeeds, and it is passed to the record editor even if still
     * null.
     */
    private CustomerRecordBean customerRecordBean;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvCustomerTel = (TextView) findViewById(R.id.tv_customer_tel);
        mTvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        mTvCustomerType = (TextView) findViewById(R.id.tv_customer_type);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_info_fold = (TextView) findViewById(R.id.tv_info_fold);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        ll_info = (LinearLayoutCompat) findViewById(R.id.ll_info);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // initAdapter attaches the adapter to mRecyclerView, so mRecyclerView must already be
        // found and given its layout manager.
        initAdapter();
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCancle = (TextView) findViewById(R.id.tv_cancle);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        mIvBack.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);
        tv_info_fold.setOnClickListener(this);
        // Reads the extra directly instead of recordId; the count row is visible only for a
        // non-empty record id.
        if (TextUtils.isEmpty(getIntent().getStringExtra("record_d"))) {
            ll_num.setVisibility(View.GONE);
        } else {
            ll_num.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        customer_id = getIntent().getStringExtra("customer_id");
        recordId = getIntent().getStringExtra("record_d");
        is_new_customer = getIntent().getStringExtra("is_new_customer");
        getCustomerInfo();
        if ("1".equals(is_new_customer)) {
            mTvCustomerType.setText("新客户");
        } else {
            mTvCustomerType.setText("老客户");
        }
    }

    /**
     * setData and getCustomerRecord run on every success, even when data is null. setData guards
     * against null itself, and the record request is chained after the customer response, so the
     * two requests never overlap.
     */
    private void getCustomerInfo() {
        if (customer_id == null) return;
        MineManager.getInstance().getCustomerInfo(customer_id, new DialogCallback<BaseResponse<CustomerBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<CustomerBean> baseResponse = (BaseResponse<CustomerBean>) response.body();
                customerBean = baseResponse.data;
                if (customerBean != null) {
                    customerBean.setId(customer_id);
                }
                setData();
                getCustomerRecord();
            }

        });
    }

    /**
     * Skipped in customer-only mode. On success it sets the count and replaces the list with the
     * record's groups. Null data leaves the previous count and list unchanged.
     */
    private void getCustomerRecord() {
        if (TextUtils.isEmpty(recordId)) return;
        MineManager.getInstance().getCustomerRecord(recordId, new DialogCallback<BaseResponse<CustomerRecordBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<CustomerRecordBean> baseResponse = (BaseResponse<CustomerRecordBean>) response.body();
                customerRecordBean = baseResponse.data;
                if (customerRecordBean == null) return;
                mTvNum.setText(String.valueOf(customerRecordBean.getNum()));
                mAdapter.setNewData(customerRecordBean.getCustomer_item_group());
            }
        });
    }

    /**
     * "1" selects "男"; any other value, including null, selects "女".
     */
    private void setData() {
        if (customerBean == null) return;
        mTvCustomerTel.setText(StringUtils.null2Length0(customerBean.getCustomer_tel()));
        mTvCustomerName.setText(customerBean.getCustomer_name());
        tv_realname.setText(customerBean.getRealname());
        if ("1".equals(customerBean.getCustomer_sex())){
            tv_sex.setText("男");
        }else {
            tv_sex.setText("女");
        }
        // With a record id, the groups are left for getCustomerRecord so the customer's own groups
        // never replace the record's.
        if (TextUtils.isEmpty(recordId)) {
            mAdapter.setNewData(customerBean.getCustomer_item_group());
        }
    }

    /**
     * Sends the record id and both beans as extras; the record bean is still null if its fetch has
     * not succeeded.
     */
    private void startEdit() {
        Intent intent = new Intent(this, EditCustomerRecordActivity.class);
        intent.putExtra("record_d", recordId);
        intent.putExtra("customer", customerBean);
        intent.putExtra("customer_record", customerRecordBean);
        startActivityForResult(intent, Constants.REQUEST_CODE);
    }

    /**
     * convert runs on every bind, including for recycled rows. It gives each group row a fresh
     * layout manager and a fresh inner adapter filled with that group's items.
     */
    private void initAdapter() {
        mAdapter = new BaseViewAdapter<CustomerItem>(R.layout.item_record_group) {
            @Override
            protected void convert(BaseViewHolder helper, CustomerItem item) {
                helper.setText(R.id.tv_group_name, item.getCustomer_item_group_name());
                TextView tv_group_fold = helper.getView(R.id.tv_group_fold);
                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                // Item decorations pile up on a reused RecyclerView, so a divider is added only
                // when none exists yet, which stops a recycled row from stacking dividers.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#EEEEEE")));
                }
                tv_group_fold.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fold state is read back from the label text: "折叠" hides the inner
                        // list and changes the label to "展开", and any other text shows the list
                        // and restores "折叠".
                        if ("折叠".equals(tv_group_fold.getText().toString())) {
                            tv_group_fold.setText("展开");
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            tv_group_fold.setText("折叠");
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                BaseViewAdapter<CustomerItem.Item> mTextAdapter = new BaseViewAdapter<CustomerItem.Item>(R.layout.item_record_child2) {
                    @Override
                    protected void convert(BaseViewHolder helper, CustomerItem.Item item) {
                        LinearLayout llText = (LinearLayout) helper.getView(R.id.ll_text);
                        TextView tvLongText = (TextView) helper.getView(R.id.tv_long_text);
                        // Both layouts are hidden before one is shown, because recycled rows keep
                        // the visibility from their last bind.
                        llText.setVisibility(View.GONE);
                        tvLongText.setVisibility(View.GONE);

                        TextView tvTextTitle = (TextView) helper.getView(R.id.tv_text_title);
                        TextView tvTextValue = (TextView) helper.getView(R.id.tv_text_value);
                        tvTextTitle.setText(item.getCustomer_item_name());
                        tvTextValue.setText(item.getCustomer_item_value());
                        tvLongText.setText(item.getCustomer_item_value());
                        // Type "4" shows only the long text block; every other type, including
                        // null, shows the title and value row.
                        if ("4".equals(item.getCustomer_item_type())) {
                            tvLongText.setVisibility(View.VISIBLE);
                        } else {
                            llText.setVisibility(View.VISIBLE);
                        }
                    }
                };
                recyclerView.setAdapter(mTextAdapter);
                mTextAdapter.setNewData(item.getItems());
            }
        };
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cancle:
                // Customer-only mode opens the customer editor with customerBean, which is still
                // null if the fetch has not succeeded.
                if (TextUtils.isEmpty(recordId)) {
                    Intent intent = new Intent(this, CustomerEditActivity.class);
                    intent.putExtra("customer", customerBean);
                    startActivityForResult(intent, Constants.REQUEST_CODE);
                } else {
                    //修改进店记录
                    startEdit();
                }
                break;
            case R.id.tv_info_fold:
                // Uses the same label-driven toggle as the group rows, here for the info section.
                if ("折叠".equals(tv_info_fold.getText().toString())) {
                    tv_info_fold.setText("展开");
                    ll_info.setVisibility(View.GONE);
                } else {
                    tv_info_fold.setText("折叠");
                    ll_info.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Set on any OK result and never cleared, so one successful edit makes every later back press
     * report RESULT_OK.
     */
    private boolean isRefresh = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches the customer and, through the chain in getCustomerInfo, the record too.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE) {
            //刷新
            isRefresh = true;
            getCustomerInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity; CustomerDtlActivity refetches when
        // this returns OK for Constants.REQUEST_CODE.
        if (isRefresh) setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_customer_information;
    }
}
