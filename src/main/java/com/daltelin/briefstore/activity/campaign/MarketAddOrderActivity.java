/*
 * Posts a new order of the type passed in, filling fields declared in OrderPostBaseActivity.
 * initData prefills the date, the login user's name and phone, then starts checkShop and
 * getOrderItem. getOrderItem loads the item list into sendAdapter; checkShop keeps or clears
 * level_id and the shop name. sendOrder runs the base step, then posts the adapter data as JSON
 * and, on success, sets RESULT_OK and schedules message 0 on the handler.
 */
package com.daltelin.briefstore.activity.campaign;

import android.app.Activity;
import android.content.Intent;

import com.daltelin.briefstore.activity.mine.OrderPostBaseActivity;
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

public class MarketAddOrderActivity extends OrderPostBaseActivity {

    /**
     * Started for result so the caller learns about a successful submit through RESULT_OK.
     */
    public static void newInstance(Activity from, String order_type_id, int requestCode) {
        Intent intent = new Intent(from, MarketAddOrderActivity.class);
        intent.putExtra("order_type_id", order_type_id);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        super.initData();

        // Used by getOrderItem to fetch the item list and again in sendOrder as the order type.
        type_id = getIntent().getStringExtra("order_type_id");

        tv_data.setText(TimeUtils.getNowTimeString("yyyy-MM-dd"));

        tv_realname.setText(loginBean.getRealname());

        owner_tel = loginBean.getTel();
        et_owner_tel.setText(StringUtils.null2Length0(owner_tel));

        sendAdapter.setAdd(true);

        // The two requests are not ordered against each other; checkShop may clear level_id, and
        // sendOrder sends whatever value level_id holds at that moment.
        checkShop();
        getOrderItem();
    }

    protected void getOrderItem() {
        MineManager.getInstance().getOrderItemV2(type_id, new DialogCallback<BaseResponse<OrderItem_SC>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<OrderItem_SC>> response) {
                List<OrderItem> data = response.body().data.getType_item_list();
                for (OrderItem item : data) {
                    // A type-8 item with a null or empty image list gets a one-element list
                    // holding ImageList(1), so no type-8 item reaches the adapter with null or
                    // empty images.
                    if (item.getType() == 8) {
                        if (item.getImageList() == null || item.getImageList().isEmpty()) {
                            // 类型8且没有图片时，默认放一个占位项
                            List<ImageList> il = new ArrayList<>();
                            il.add(new ImageList(1));
                            item.setImageList(il);
                        }
                    }
                }
                // Replaces the adapter's whole list with the loaded items.
                sendAdapter.setNewData(data);
            }
        });
    }

    @Override
    public void sendOrder() {
        super.sendOrder();

        // The item rows and the product rows are both serialized with ConvertGson.toJson; three
        // arguments are passed as null.
        MineManager.getInstance().addOrder(level_id, tv_data.getText().toString(),
                ConvertGson.toJson(sendAdapter.getData()), customer_id, owner_tel,
                customer_name,
                customer_tal,
                customer_adds,
                total_amount,
                gathering, type_id, et_remark.getText().toString().trim(),
                null, null, null, ConvertGson.toJson(productAdapter.getData()),new DialogCallback<BaseResponse<OrderID>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<OrderID>> response) {
                        showTipWindow("提交成功");
                        setResult(RESULT_OK);
                        // RESULT_OK is set right away, and the handler from the base class
                        // receives message 0 one second later.
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                });
    }

    // 检查是否为专卖店，不是则清空所属专卖店
    private void checkShop() {
        PublicManager.getInstance().checkShop(level_id, new DialogCallback<BaseResponse<ShopIs>>(MarketAddOrderActivity.this) {
            @Override
            public void onSuccess(Response<BaseResponse<ShopIs>> response) {
                super.onSuccess(response);
                ShopIs shopIs = response.body().data;

                // "1" keeps the login user's shop name; any other value, null included, takes the
                // else branch.
                if ("1".equals(shopIs.getIs_shop())) {
                    tv_level_name.setText(loginBean.getShop());
                } else {
                    // Clearing level_id here means a later addOrder sends an empty level_id.
                    level_id = "";
                    tv_level_name.setText("");
                }
            }
        });
    }

}
