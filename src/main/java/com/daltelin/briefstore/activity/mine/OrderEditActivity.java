/*
 * Reuses the order form of its base class to change an existing order. The order id arrives in the
 * launching intent. initView greys out and disables the level, owner phone and customer fields.
 * initData then reads the id and calls getOrderInfo, which fills the form from the server.
 * sendOrder posts the edited values through MineManager.editOrder and, on success, sets RESULT_OK
 * for the caller that launched it with startActivityForResult.
 */
package com.daltelin.briefstore.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ImageList;
import com.daltelin.briefstore.bean.OrderInfoBean;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 功    能：订单编辑
 */
public class OrderEditActivity extends OrderPostBaseActivity {

    private String order_id;


    /**
     * Starts the screen for a result, so the caller's onActivityResult sees RESULT_OK only after a
     * successful submit in sendOrder.
     */
    public static void newInstance(Activity context, String order_id, int requestCode) {
        Intent intent = new Intent(context, OrderEditActivity.class);
        intent.putExtra("order_id", order_id);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Level, owner phone, customer name and customer phone are locked to the loaded values,
        // and the level view also loses its compound drawables. tv_realname is only recoloured and
        // is not disabled.
        tv_level_name.setEnabled(false);
        tv_level_name.setCompoundDrawables(null, null, null, null);
        tv_level_name.setTextColor(Color.parseColor("#7A7A7A"));
        et_owner_tel.setEnabled(false);
        et_owner_tel.setTextColor(Color.parseColor("#7A7A7A"));
        et_customer_name.setEnabled(false);
        et_customer_name.setTextColor(Color.parseColor("#7A7A7A"));
        et_customer_tel.setEnabled(false);
        et_customer_tel.setTextColor(Color.parseColor("#7A7A7A"));

        tv_realname.setTextColor(Color.parseColor("#7A7A7A"));
        sendAdapter.setAdd(false);

    }

    @Override
    public void initData() {
        super.initData();


        // order_id must be set before getOrderInfo runs, because that call sends it in the request
        // and sendOrder later reuses it.
        order_id = getIntent().getStringExtra("order_id");
        isAdd = false;

        getOrderInfo();
    }

    private void getOrderInfo(){
        MineManager.getInstance().getOrderInfo(order_id, new DialogCallback<BaseResponse<OrderInfoBean>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<OrderInfoBean>> response) {
                OrderInfoBean data = response.body().data;

                if (data != null) {
                    // level_id is kept because sendOrder sends it back unchanged, since the level
                    // view cannot be edited here.
                    level_id = data.getLevel_id();

                    tv_data.setText(data.getCreatedate());
                    tv_level_name.setText(data.getLevel_name());
                    tv_realname.setText(data.getRealname());
                    et_owner_tel.setText(data.getOwner_tel());
                    et_customer_name.setText(data.getOrder_customer_name());
                    et_customer_tel.setText(data.getOrder_customer_tel());
                    et_customer_adds.setText(data.getOrder_customer_add());

                    et_total_amount.setText(data.getTotal_amount());
                    et_gathering.setText(data.getGathering());
                    et_remark.setText(data.getRemark());

                    productAdapter.setNewData(data.getProduct_list());

                    List<OrderItem> items = data.getItems();
                    // Items whose type is 8 get an image list built from their comma-separated
                    // item_value. Each non-empty piece becomes an ImageList of kind 2. When fewer
                    // than 9 entries exist and is_edit is "1", one ImageList of kind 1 is
                    // appended. For example, "a.jpg,,b.jpg" with is_edit "1" gives two kind-2
                    // entries plus one kind-1 entry.
                    for (OrderItem item : items) {
                        if (item.getType() == 8) {
                            List<ImageList> imageList = new ArrayList<>();
                            if(!TextUtils.isEmpty(item.getItem_value())) {
                                String[] split = item.getItem_value().split(",");
                                for(int i = 0; i < split.length; i++){
                                    if(!TextUtils.isEmpty(split[i])) {
                                        imageList.add(new ImageList(2, split[i]));
                                    }
                                }
                            }
                            if (imageList.size() < 9 && "1".equals(item.getIs_edit())) {
                                imageList.add(new ImageList(1));
                            }
                            item.setImageList(imageList);
                        }

                        // Control is true only when is_preposition is "1" and the item already has
                        // a value. It is set for every item, not just those of type 8.
                        item.setControl("1".equals(item.getIs_preposition())&&!TextUtils.isEmpty(item.getItem_value()));
                    }
                    sendAdapter.setNewData(items);
                }
            }
        });
    }

    @Override
    public void sendOrder() {
        super.sendOrder();

        // The item and product lists are serialized to JSON from the adapters' current data.
        // customer_adds, total_amount and gathering are inherited fields rather than reads from
        // the views, and the three null arguments are left unset.
        MineManager.getInstance().editOrder(order_id,
                level_id,
                tv_data.getText().toString(),
                ConvertGson.toJson(sendAdapter.getData()),
                customer_adds,
                total_amount,
                gathering,
                et_remark.getText().toString().trim(),
                null,null,null,
                ConvertGson.toJson(productAdapter.getData()),
                new DialogCallback<BaseResponse>(this) {

                    @Override
                    public void onSuccess(Response<BaseResponse> response) {

                        showTipWindow("提交成功");
                        setResult(RESULT_OK);
                        // The tip is shown and the result set before message 0 reaches the
                        // inherited handler one second later.
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                });
    }
}
