/*
 * Edit form for an existing sales report order, built on the base order-entry screen. initData
 * reads the order id and calls getOrderInfo, which copies the stored order into the inherited form
 * fields and adapters. sendOrder later submits those fields, with the item and product lists
 * serialised to JSON, as an edit of the same order_id.
 */
package com.daltelin.briefstore.activity.order.deliver;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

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

public class DeliverOrderEditActivity extends BaseDeliverOrderActivity {

    private String order_id;

    public static void newInstance(Activity activity, String order_id, int requestCode) {
        Intent intent = new Intent(activity, DeliverOrderEditActivity.class);
        intent.putExtra("order_id", order_id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        super.initData();
        order_id = getIntent().getStringExtra("order_id");
        tv_bar_title.setText("修改销售报单");
        // This runs after super.initData, so it comes after the base class's own setup of
        // sendAdapter.
        sendAdapter.setAdd(false);
        getOrderInfo();
    }

    /**
     * Sends the current form state. On success it shows a tip, sets RESULT_OK and posts message 0
     * to the inherited handler one second later instead of acting at once.
     */
    @Override
    public void sendOrder() {
        MineManager.getInstance().editOrder(
                order_id, level_id, createdate, ConvertGson.toJson(sendAdapter.getData()),
                customer_adds, total_amount, gathering,
                null, province_code, city_code, town_code, ConvertGson.toJson(productAdapter.getData()),
                new DialogCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        showTipWindow("提交成功");
                        setResult(RESULT_OK);
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
        );
    }

    /**
     * Level, date and region codes are kept in fields rather than only shown, because sendOrder
     * sends them back with the edit.
     */
    private void getOrderInfo() {
        MineManager.getInstance().getOrderInfo(order_id, new DialogCallback<BaseResponse<OrderInfoBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<OrderInfoBean>> response) {
                OrderInfoBean bean = response.body().data;
                if (bean != null) {
                    level_id = bean.getLevel_id();
                    createdate = bean.getCreatedate();
                    province_code = bean.getProvince_code();
                    city_code = bean.getCity_code();
                    town_code = bean.getTown_code();
                    owner_tel = bean.getOwner_tel();

                    tv_data.setText(bean.getCreatedate());
                    et_realname.setText(bean.getRealname());
                    et_owner_tel.setText(bean.getOwner_tel());
                    tv_level_name.setText(bean.getLevel_name());
                    et_customer_name.setText(bean.getOrder_customer_name());
                    et_customer_tel.setText(bean.getOrder_customer_tel());
                    tv_city.setText(bean.getProvince() + bean.getCity() + bean.getTown());
                    et_address.setText(bean.getOrder_customer_add());
                    et_total_amount.setText(bean.getTotal_amount());
                    et_gathering.setText(bean.getGathering());

                    productAdapter.setNewData(bean.getProduct_list());

                    // Type 8 items get their comma-separated value turned into ImageList(2, url)
                    // entries, skipping blank pieces, so "a.jpg,,b.jpg" yields two. When fewer
                    // than 9 result and is_edit is "1", one ImageList(1) entry is appended: 8
                    // images become 9 entries, while 9 images stay at 9.
                    List<OrderItem> list = bean.getItems();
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
                        // Control is set only when is_preposition is "1" and the item already has
                        // a value; otherwise it is set false.
                        orderItem.setControl("1".equals(orderItem.getIs_preposition()) && !TextUtils.isEmpty(orderItem.getItem_value()));
                    }
                    sendAdapter.setNewData(list);
                }
            }
        });
    }
}
