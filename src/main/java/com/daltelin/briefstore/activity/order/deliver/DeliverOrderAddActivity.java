/*
 * Fills in the shared order form for a new sales report: it presets the sign date to today and the
 * owner's name and phone from the logged-in user, loads the form items for type_id, and submits
 * everything through addOrder, setting RESULT_OK so that the list screen that opened it reloads.
 */
package com.daltelin.briefstore.activity.order.deliver;

import android.app.Activity;
import android.content.Intent;

import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ImageList;
import com.daltelin.briefstore.bean.OrderID;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.bean.OrderItem_SC;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.TimeUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class DeliverOrderAddActivity extends BaseDeliverOrderActivity {

    public static void newInstance(Activity activity,int requestCode) {
        Intent intent = new Intent(activity, DeliverOrderAddActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void initData() {
        super.initData();
        // Marks the form adapter as adding a new order before getOrderItem fills it with items.
        sendAdapter.setAdd(true);
        // The sign date defaults to today in the yyyy-MM-dd form the list screen later parses.
        createdate = TimeUtils.getNowTimeString("yyyy-MM-dd");
        owner_tel = loginBean.getTel();
        tv_bar_title.setText("销售报单填写");
        et_realname.setText(loginBean.getRealname());
        et_owner_tel.setText(owner_tel);
        getOrderItem();
    }

    protected void getOrderItem() {
        MineManager.getInstance().getOrderItemV2(type_id, new DialogCallback<BaseResponse<OrderItem_SC>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<OrderItem_SC>> response) {

                List<OrderItem> list = response.body().data.getType_item_list();
                for (OrderItem orderItem : list) {
                    // Each item of type 8 that arrives with no images gets a one-entry list, so
                    // the form has an image entry to bind for it; items that already have images
                    // are left as they are.
                    if (orderItem.getType() == 8 && (orderItem.getImageList() == null || orderItem.getImageList().isEmpty())) {
                        List<ImageList> imageList = new ArrayList<>();
                        imageList.add(new ImageList(1));
                        orderItem.setImageList(imageList);
                    }
                }
                sendAdapter.setNewData(list);
            }
        });
    }

    @Override
    public void sendOrder() {
        // Both the form items and the product rows are sent as JSON strings made from the
        // adapters' current data, so edits made in the form are what gets submitted.
        MineManager.getInstance().addOrder(level_id, createdate, ConvertGson.toJson(sendAdapter.getData()), null, owner_tel,
                customer_name, customer_tal, customer_adds, total_amount, gathering, type_id, null, province_code, city_code, town_code,ConvertGson.toJson(productAdapter.getData()),new DialogCallback<BaseResponse<OrderID>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<OrderID>> response) {
                showTipWindow("提交成功");
                // RESULT_OK is set before the delayed message, so the opener reloads whenever this
                // screen closes afterwards.
                DeliverOrderAddActivity.this.setResult(RESULT_OK);
                handler.sendEmptyMessageDelayed(0,1000);
            }
        });
    }
}
