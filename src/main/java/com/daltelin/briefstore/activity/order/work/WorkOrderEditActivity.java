/*
 * Reuses the inherited work-order form to edit an existing reimbursement. initData reads order_id
 * and calls getOrderInfo. That response fills the base class's hidden fields (level, user, date
 * and region codes), its visible inputs, the attachment grid and the dynamic item list. sendOrder
 * sends those fields back together with the item list serialized as JSON. The load must finish
 * before submitting, since sendOrder reads the values getOrderInfo stored.
 */
package com.daltelin.briefstore.activity.order.work;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ImageList;
import com.daltelin.briefstore.bean.OrderID;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.bean.WorkOrderInfo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.WorkOrderManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 修改工单
 */
public class WorkOrderEditActivity extends BaseWorkOrderActivity {

    private String order_id;

    /**
     * Started for a result so the caller receives RESULT_OK after a successful save.
     */
    public static void newInstance(Activity context, String order_id, int requestCode) {
        Intent intent = new Intent(context, WorkOrderEditActivity.class);
        intent.putExtra("order_id", order_id);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        super.initData();
        order_id = getIntent().getStringExtra("order_id");
        tv_bar_title.setText("修改工地开放日报销");
        sendAdapter.setAdd(false);
        getOrderInfo();
    }

    @Override
    public void sendOrder() {
        // The item adapter's current data is sent as a JSON string, together with the inherited
        // field values and the attachment list.
        WorkOrderManager.getInstance().editOrder(order_id, level_id, user_id, "1", ConvertGson.toJson(sendAdapter.getData()),
                event_start_date, event_end_date, event_province_code, event_city_code, event_town_code, event_adds,
                invite_num, fin_num, fin_price, accessory_list, new DialogCallback<BaseResponse<OrderID>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<OrderID>> response) {
                        super.onSuccess(response);
                        showTipWindow("提交成功");
                        setResult(Activity.RESULT_OK);
                        // The result is set before the delayed message is posted. Whatever the
                        // handler does 1.5 s later finds RESULT_OK already in place.
                        handler.sendEmptyMessageDelayed(0, 1500);
                    }
                });
    }

    private void getOrderInfo() {
        WorkOrderManager.getInstance().getOrderInfo(order_id, new DialogCallback<BaseResponse<WorkOrderInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<WorkOrderInfo>> response) {
                super.onSuccess(response);
                WorkOrderInfo bean = response.body().data;
                // These inherited fields are not shown on screen but are required when sendOrder
                // resubmits the order.
                level_id = bean.getLevel_id();
                user_id = bean.getUser_id();
                event_start_date = bean.getEvent_start_date();
                event_province_code = bean.getEvent_province_code();
                event_city_code = bean.getEvent_city_code();
                event_town_code = bean.getEvent_town_code();
                tv_realname.setText(bean.getRealname());
                String start = event_start_date;
                if (!TextUtils.isEmpty(start)) {
                    start = start.replace("-", ".");
                }
                tv_date.setText(start);
                tv_city.setText(bean.getProvince() + bean.getCity() + bean.getTown());
                et_address.setText(bean.getEvent_adds());
                et_invite_num.setText(bean.getInvite_num());
                et_fin_num.setText(bean.getFin_num());
                et_fin_price.setText(bean.getFin_price());

                //图片
                List<ImageList> imageList = bean.getAccessory_list();
                // Loaded images are marked type 2. If there are fewer than nine, a type-1 entry is
                // appended: 3 images become 4 entries, while 9 images get no extra entry.
                for (ImageList img : imageList) {
                    img.setType(2);
                }
                if (imageList.size() < 9) {
                    imageList.add(new ImageList(1));
                }
                imgAdapter.setNewData(imageList);

                //动态参数列表
                List<OrderItem> list = bean.getItems();
                // Type-8 items carry a comma-separated image list. Empty pieces are skipped, so
                // "a,,b" gives two images. A type-1 entry is appended only when there are fewer
                // than nine images and is_edit is "1".
                for (OrderItem orderItem : list) {
                    if (orderItem.getType() == 8) {
                        List<ImageList> imgList = new ArrayList<>();
                        if (!TextUtils.isEmpty(orderItem.getItem_value())) {
                            String[] imgs = orderItem.getItem_value().split(",");
                            for (int i = 0; i < imgs.length; i++) {
                                if (!TextUtils.isEmpty(imgs[i])) {
                                    imgList.add(new ImageList(2, imgs[i]));
                                }
                            }
                        }
                        if (imgList.size() < 9 && "1".equals(orderItem.getIs_edit())) {
                            imgList.add(new ImageList(1));
                        }
                        orderItem.setImageList(imgList);
                    }
                    // Applied to every item: the control flag is true only when is_preposition is
                    // "1" and the item already has a non-empty value.
                    orderItem.setControl("1".equals(orderItem.getIs_preposition()) && !TextUtils.isEmpty(orderItem.getItem_value()));
                }
                sendAdapter.setNewData(list);
            }
        });
    }
}
