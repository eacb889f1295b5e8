/*
 * Fills a merchant order form from the launching intent and the logged-in user, then submits it.
 * initData copies intent extras into the inherited customer and type fields and shows today's date
 * and the user's name and phone. It then starts two independent requests: checkShop, which decides
 * whether the inherited level_id is kept, and getOrderItem, which loads the form rows into
 * sendAdapter. sendOrder serializes the adapter rows and the product list to JSON and posts them
 * with those fields. On success it hands the new order id back to the caller.
 */
package com.daltelin.briefstore.activity.mine;

import android.content.Intent;

import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ImageList;
import com.daltelin.briefstore.bean.OrderID;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.bean.OrderItem_SC;
import com.daltelin.briefstore.bean.ShopIs;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.util.TimeUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 商家发单
 */
public class OrderSendActivity extends OrderPostBaseActivity{
    @Override
    public void initData() {
        super.initData();
        // Each extra the caller did not put is null here; the name and phone go through
        // StringUtils.null2Length0 before display, while the address is set as it came, read from
        // the "customer_addr" key.
        customer_id = getIntent().getStringExtra("customer_id");
        customer_name = getIntent().getStringExtra("customer_name");
        customer_tal = getIntent().getStringExtra("customer_tal");
        customer_adds = getIntent().getStringExtra("customer_addr");
        type_id = getIntent().getStringExtra("order_type_id");

        tv_data.setText(TimeUtils.getNowTimeString("yyyy-MM-dd"));
        tv_realname.setText(loginBean.getRealname());
        owner_tel = loginBean.getTel();
        et_owner_tel.setText(StringUtils.null2Length0(owner_tel));
        et_customer_name.setText(StringUtils.null2Length0(customer_name));

        et_customer_tel.setText(StringUtils.null2Length0(customer_tal));
        et_customer_adds.setText(customer_adds);
        // Puts the row adapter in add mode before its rows arrive from getOrderItem.
        sendAdapter.setAdd(true);
        // Both requests run asynchronously, so their callbacks may arrive in either order; neither
        // reads what the other sets.
        checkShop();
        getOrderItem();
    }



    protected void getOrderItem(){
        MineManager.getInstance().getOrderItemV2(type_id, new DialogCallback<BaseResponse<OrderItem_SC>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<OrderItem_SC>> response) {
                List<OrderItem> itemList = response.body().data.getType_item_list();
                for (OrderItem orderItem: itemList){
                    // Rows of type 8 with a null or empty image list get a list holding one
                    // ImageList(1), so the row has an entry to bind from the start; rows that
                    // already have images are left as they are.
                    if(orderItem.getType() == 8 && (orderItem.getImageList() == null || orderItem.getImageList().isEmpty())){
                        List<ImageList> list = new ArrayList<>();
                        list.add(new ImageList(1));
                        orderItem.setImageList(list);
                    }
                }

                sendAdapter.setNewData(itemList);
            }
        });
    }


    @Override
    public void sendOrder() {
        // The parent's sendOrder runs first. The request is then built from the current field
        // values, so level_id is whatever checkShop left, which is empty when the user is not a
        // shop.
        super.sendOrder();
        MineManager.getInstance().addOrder(level_id, tv_data.getText().toString()
                , ConvertGson.toJson(sendAdapter.getData())
                , customer_id, owner_tel
                , customer_name, customer_tal, customer_adds, total_amount, gathering, type_id
                , et_remark.getText().toString().trim(), null,null,null
                , ConvertGson.toJson(productAdapter.getData()), new DialogCallback<BaseResponse<OrderID>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<OrderID>> response) {
                showTipWindow("提交成功");
                OrderID orderID = response.body().data;
                Intent intent = new Intent();
                // The caller receives the order_id and the total_amount that was sent, under
                // RESULT_OK.
                intent.putExtra("order_id", orderID.getOrder_id());
                intent.putExtra("total_amount", total_amount);
                setResult(android.app.Activity.RESULT_OK,intent);
                // Message 0 reaches the inherited handler one second later, leaving the tip on
                // screen meanwhile.
                handler.sendEmptyMessageDelayed(0,1000);
            }
        });
    }




    private void checkShop(){
        PublicManager.getInstance().checkShop(level_id, new DialogCallback<BaseResponse<ShopIs>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ShopIs>> response) {
                super.onSuccess(response);
                ShopIs shopIs = response.body().data;
                // Only an is_shop of "1" keeps level_id and shows the user's shop name. Any other
                // value, including null, clears both, so the order is sent with an empty level.
                if("1".equals(shopIs.getIs_shop())){
                    tv_level_name.setText(loginBean.getShop());
                }else{
                    level_id = "";
                    tv_level_name.setText("");
                }
            }
        });
    }
}
