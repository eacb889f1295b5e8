/*
 * Shows a customer's profile as a header with name, count, address, remark and a type label,
 * followed by one card per field group whose fields are listed in a nested list. newInstance
 * stores the customer id, initData reads it back and calls getCustomerInfo, and an OK result for
 * Constants.REQUEST_CODE calls getCustomerInfo again. On success the response bean gets the id
 * written onto it, and setData pushes the groups into the outer adapter and fills, shows or hides
 * the header views. setData writes to header views that only exist after initView has inflated
 * them.
 */
package com.daltelin.briefstore.activity.commerce;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CustomerBean;
import com.daltelin.briefstore.bean.CustomerItem;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.lzy.okgo.model.Response;

public class CommerceInfoFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private String customer_id;
    private CustomerBean customerBean;
    /**
     * The outer adapter is created with the fragment, so it already exists when initView attaches
     * it; convert runs for each group row every time that row is bound.
     */
    private BaseViewAdapter<CustomerItem> mAdapter=new BaseViewAdapter<CustomerItem>(R.layout.item_commerce_info_group) {
        @Override
        protected void convert(BaseViewHolder helper, CustomerItem item) {
            helper.setText(R.id.tv_group_name,item.getCustomer_item_group_name());
            // Each bind installs a fresh layout manager and child adapter on the row's nested
            // list, so a recycled row never shows the fields of a group it held before.
            RecyclerView recyclerView=helper.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Recycled rows keep their decorations, so this check adds the divider only on the
            // first bind of a nested list; without it, dividers would stack up on every rebind.
            if(recyclerView.getItemDecorationCount()==0){
                recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL,2, Color.parseColor("#F2F3F5")));
            }
            BaseViewAdapter<CustomerItem.Item> childAdapter=new BaseViewAdapter<CustomerItem.Item>(R.layout.item_commerce_info_child) {
                @Override
                protected void convert(BaseViewHolder helper, CustomerItem.Item item) {
                    LinearLayout ll_text=helper.getView(R.id.ll_text);
                    TextView tv_long_text=helper.getView(R.id.tv_long_text);
                    // Both layouts are hidden first because child rows are recycled, and then
                    // exactly one is shown. Type "4" uses the single long text view. Any other
                    // type, null included, uses the title/value row.
                    ll_text.setVisibility(View.GONE);
                    tv_long_text.setVisibility(View.GONE);
                    TextView tv_text_title=helper.getView(R.id.tv_text_title);
                    TextView tv_text_value=helper.getView(R.id.tv_text_value);
                    tv_text_title.setText(item.getCustomer_item_name());
                    tv_text_value.setText(item.getCustomer_item_value());
                    // The value goes into both views, so whichever one ends up visible already
                    // holds it.
                    tv_long_text.setText(item.getCustomer_item_value());
                    if("4".equals(item.getCustomer_item_type())){
                        tv_long_text.setVisibility(View.VISIBLE);
                    }else{
                        ll_text.setVisibility(View.VISIBLE);
                    }
                }
            };
            recyclerView.setAdapter(childAdapter);
            childAdapter.setNewData(item.getItems());
        }
    };

    private View headView;
    private LinearLayout ll_info;
    private TextView tv_realname;
    private LinearLayout ll_num;
    private View line_num;
    private TextView tv_num;
    private TextView tv_customer_type;
    private LinearLayout ll_remark;
    private TextView tv_address;
    private TextView tv_remark;

    public static CommerceInfoFragment newInstance(String customer_id) {
        CommerceInfoFragment fragment = new CommerceInfoFragment();
        Bundle bundle=new Bundle();
        // The id is stored with putSerializable but read with getString in initData; this works
        // because the stored object is a String.
        bundle.putSerializable("customer_id",customer_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_commerce_info;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        recyclerView=rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12,_mActivity)));
        recyclerView.setAdapter(mAdapter);

        // Inflated without a parent and then added as the adapter's header, so it scrolls as the
        // first row above the group cards.
        headView=getLayoutInflater().inflate(R.layout.head_commerce_detail, null);

        ll_info=headView.findViewById(R.id.ll_info);
        tv_realname=headView.findViewById(R.id.tv_realname);
        ll_num=headView.findViewById(R.id.ll_num);
        line_num=headView.findViewById(R.id.line_num);
        tv_num=headView.findViewById(R.id.tv_num);
        tv_customer_type=headView.findViewById(R.id.tv_customer_type);
        ll_remark=headView.findViewById(R.id.ll_remark);
        tv_address=headView.findViewById(R.id.tv_address);
        tv_remark=headView.findViewById(R.id.tv_remark);
        mAdapter.addHeaderView(headView);
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            customer_id=getArguments().getString("customer_id");
            getCustomerInfo();
        }
    }

    private void getCustomerInfo(){

        MineManager.getInstance().getCustomerInfo(customer_id,new DialogCallback<BaseResponse<CustomerBean>>(_mActivity){
            @Override
            public void onSuccess(Response<BaseResponse<CustomerBean>> response) {
                // The id from the arguments is written onto the bean before setData, so the bean
                // carries the id this screen requested.
                customerBean=response.body().data;
                customerBean.setId(customer_id);
                setData();
            }
        });

    }

    private void setData(){

        mAdapter.setNewData(customerBean.getCustomer_item_group());
        tv_realname.setText(customerBean.getRealname());
        // Appending "" turns the count into a string; an int passed straight to setText would be
        // taken as a string resource id.
        tv_num.setText(customerBean.getNum()+"");
        tv_address.setText(customerBean.getAdds());
        tv_remark.setText(customerBean.getRemark());
        // The type label is fixed text, the same for every customer, whatever getType returns.
        tv_customer_type.setText("老客户");
        // A count above zero shows the count row and its divider; zero or less hides both.
        if(customerBean.getNum()>0){
            ll_num.setVisibility(View.VISIBLE);
            line_num.setVisibility(View.VISIBLE);
        }else{
            ll_num.setVisibility(View.GONE);
            line_num.setVisibility(View.GONE);
        }
        // For type "2" with count 3, both the remark and the info block show. For type "2" with
        // count 0, the remark shows but the info block is hidden. Any other type hides the remark
        // and always shows the info block.
        if("2".equals(customerBean.getType())){
            ll_remark.setVisibility(View.VISIBLE);
            if (customerBean.getNum()>0) {
                ll_info.setVisibility(View.VISIBLE);
            } else {
                ll_info.setVisibility(View.GONE);
            }
        }else{
            ll_remark.setVisibility(View.GONE);
            ll_info.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(Constants.REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode){
            getCustomerInfo();
        }
    }
}
