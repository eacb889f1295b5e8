/*
 * Fills in and submits a new order using the form fields and adapters inherited from
 * BaseWorkOrderActivity. initData puts the form adapter in add mode and seeds the image adapter
 * with one ImageList(1) entry. It also takes level_id from the logged-in user and loads the form
 * items. sendOrder posts every field. On success it shows a tip, sets RESULT_OK for the caller and
 * posts a delayed handler message.
 */
package com.daltelin.briefstore.activity.order.work;

import android.app.Activity;
import android.content.Intent;

import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ImageList;
import com.daltelin.briefstore.bean.OrderID;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.bean.OrderItem_SC;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.WorkOrderManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderAddActivity extends BaseWorkOrderActivity {

    /**
     * Started for result so the caller's onActivityResult sees RESULT_OK after a successful
     * submit.
     */
    public static void newInstance(Activity context, int requestCode){
        Intent intent = new Intent(context, WorkOrderAddActivity.class);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    public void initData() {
        super.initData();
        sendAdapter.setAdd(true);
        tv_bar_title.setText("工地开放日报销填写");
        level_id = LoginManager.getInstance().getLoginBean().getLevel_id();
        imgAdapter.addData(new ImageList(1));
        getOrderItem();
    }

    @Override
    public void sendOrder() {
        // The form rows are sent as a JSON string of the adapter's current data, so whatever the
        // user edited in sendAdapter is what gets submitted.
        WorkOrderManager.getInstance().addOrder(level_id,user_id,"1",
                ConvertGson.toJson(sendAdapter.getData()),
                event_start_date,event_end_date,event_province_code,event_city_code,event_town_code,event_adds,
                invite_num,fin_num,fin_price,accessory_list,
                new DialogCallback<BaseResponse<OrderID>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<OrderID>> response) {
                super.onSuccess(response);
                showTipWindow("提交成功");
                // The result is set before the 1.5-second delayed message, so it is already in
                // place whatever that handler does.
                setResult(RESULT_OK);
                handler.sendEmptyMessageDelayed(0,1500);
            }
        });
    }

    protected void getOrderItem() {
        WorkOrderManager.getInstance().getOrderItem("1", new DialogCallback<BaseResponse<OrderItem_SC>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<OrderItem_SC>> response) {
                List<OrderItem> itemList = response.body().data.getType_item_list();
                for (OrderItem orderItem : itemList) {
                    // Items of type 8 that have a null or empty image list get one ImageList(1)
                    // entry, the same seed imgAdapter receives in initData.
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

}
