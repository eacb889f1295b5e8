/*
 * Exercises the sales orders of a campaign. One test adds an order through its pickers and a
 * product, shares it as a big order and filters the list by date. The other edits, shares and
 * rejects an existing order through the review screen that a push opens. The class extends
 * mine.ScreenDriver, whose helpers click by text or id, open the screen just started and read the
 * fake server's records. salesOrders gives both tests the same path to the list. The order map
 * fetched with byField is read again after the review, so it reflects the server's later changes.
 */
package com.daltelin.briefstore.activity.order.deliver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.campaign.MarketingActivity;
import com.daltelin.briefstore.activity.campaign.MarketingDetailActivity;
import com.daltelin.briefstore.activity.mine.ScreenDriver;

import com.daltelin.briefstore.activity.campaign.ProductSpecActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class DeliverOrderActivityTest extends ScreenDriver {

    @Test
    public void addsASalesOrder() {
        DeliverOrderActivity orders = salesOrders();
        assertShows(orders, "张店长 | 提交的销售报单\n项目服务责任方：示例门店\n项目成交单值：150,000元\n签单时间：2024-05-03\n审核中");
        click(orders, "新增报单");
        DeliverOrderAddActivity add = open(DeliverOrderAddActivity.class);
        assertShows(add, "项目名称");
        type(add, R.id.et_customer_name, "周客户");
        type(add, R.id.et_customer_tel, "13944445555");
        click(add, "确定");
        // The form checks the sign date before anything else, so a form filled apart from that
        // date is still refused.
        assertToast("请填写签单时间");
        click(add, R.id.tv_data);
        // The trailing argument picks which 确定 to press: here the open picker's button, not the
        // form's own.
        click(add, "确定", 1);
        click(add, R.id.tv_level_name);
        // Sets the store wheel to value 1; the list later shows the new order under 东区门店.
        find(add.getWindow().getDecorView(), android.widget.NumberPicker.class).setValue(1);
        click(add, "确定", 1);
        click(add, R.id.tv_city);
        click(add, "确定", 1);
        type(add, R.id.et_address, "示例路5号");
        type(add, R.id.et_total_amount, "130000");
        type(add, R.id.et_gathering, "30000");
        type(add, R.id.et_value, "海景小区");
        click(add, "添加产品");
        ProductSpecActivity specs = open(ProductSpecActivity.class);
        click(specs, "产品1");
        click(specs, "添加（1）");
        // Brings the picked product back into the form before it is submitted.
        returnTo(add, specs);
        click(add, "确定");
        List<Map<String, Object>> all = server.records("orders");
        // The new order is the last record in the server's list.
        Map<String, Object> order = all.get(all.size() - 1);
        assertEquals("21", order.get("order_type_id"));
        assertEquals("周客户", order.get("order_customer_name"));
        assertEquals("110000", order.get("province_code"));
        // Gives the form time to finish after submitting before the test returns to the list.
        wait(1000);
        returnTo(orders, add);
        // The list formats the typed 130000 as 130,000元.
        assertShows(orders, "项目服务责任方：东区门店\n项目成交单值：130,000元");

        // Puts a big-order record with a head image for the new order straight on the server, so
        // the share screen has an image to load.
        server.records("grandOrders").add(new java.util.HashMap<>(Map.of("order_id", order.get("id").toString(), "order_headimg", "img/sample1.jpg")));
        click(orders, "大单分享", 1); // the new order's big-order share, with a head image on the server
        BigOrderShareActivity big = open(BigOrderShareActivity.class);
        await(() -> ((ImageView) big.findViewById(R.id.iv_head)).getDrawable().getIntrinsicHeight() > 100); // loaded, not the 24px placeholder
        wait(100);
        // Each button and field must still have a height after the large head image is laid out.
        for (int id : new int[]{R.id.iv_change, R.id.tv_share, R.id.et_customer_shop_info, R.id.et_follow_info, R.id.et_lightspot}) {
            assertTrue("the head image leaves room for the buttons and fields", big.findViewById(id).getHeight() > 0);
        }
        type(big, R.id.et_follow_info, "下周复尺");
        type(big, R.id.et_lightspot, "整单成交");
        click(big, "分享");
        // The share is refused until the customer's store-visit field is filled, even when the
        // other two fields are already filled.
        assertToast("请输入客户进店情况");
        type(big, R.id.et_customer_shop_info, "两人进店");
        click(big, "分享");
        // The lightspot is saved to that order's big-order record before the missing WeChat stops
        // the share.
        assertEquals("整单成交", byField(server.records("grandOrders"), "order_id", order.get("id").toString()).get("lightspot"));
        assertToast("您还没有安装微信");
        click(orders, R.id.tv_time);
        click(popup(), "确定"); // the range from today to today
        assertShows(orders, "项目成交单值：130,000元");
        // The order signed in 2024 falls outside a range of today only, so it is gone from the
        // list.
        assertEquals("signed in 2024", 0, findAll(orders.getWindow().getDecorView(), "项目成交单值：150,000元", new java.util.ArrayList<>()).size());
    }

    /**
     * Menu 营销活动, then the campaign 活动1, then its detail page's order icon, which opens the
     * sales-order list.
     */
    private DeliverOrderActivity salesOrders() {
        MarketingActivity market = fromMenu("营销活动", MarketingActivity.class);
        click(market, "活动1");
        click(open(MarketingDetailActivity.class), R.id.iv_order);
        return open(DeliverOrderActivity.class);
    }

    @Test
    public void editsSharesAndReviewsASalesOrder() {
        DeliverOrderActivity orders = salesOrders();
        click(orders, "详情");
        DeliverOrderInfoActivity info = open(DeliverOrderInfoActivity.class);
        click(info, "编辑");
        DeliverOrderEditActivity edit = open(DeliverOrderEditActivity.class);
        type(edit, R.id.et_total_amount, "160000");
        click(edit, "确定");
        // Order 3 is the existing order that the list's 详情 opened.
        Map<String, Object> order = byField(server.records("orders"), "id", "3");
        assertEquals("160000", order.get("total_amount"));
        wait(1000);
        returnTo(info, edit);
        assertShows(info, "160,000元");
        click(info, "分享");
        click(popup(), "分享微信");
        assertToast("您还没有安装微信");

        // The push opens the review list.
        openPush("38c1e2f0-57db-4b38-a07a-65fd46d04a6f", "");
        DeliverOrderCheckActivity checks = open(DeliverOrderCheckActivity.class);
        // The failure message explains the check: 取消 appears only in search mode, so finding none
        // shows that the list is not searching.
        assertEquals("取消 belongs to search mode", 0, findAll(checks.getWindow().getDecorView(), "取消", new java.util.ArrayList<>()).size());
        assertEquals("pending, so not under 已审核", 1, findAll(checks.getWindow().getDecorView(), "项目成交单值：160,000元", new java.util.ArrayList<>()).size());
        click(checks, "项目成交单值：160,000元");
        DeliverOrderCheckInfoActivity check = open(DeliverOrderCheckInfoActivity.class);
        click(check, "不通过");
        // Sending a rejection with no reason is refused with a toast.
        clickInDialog("发送");
        assertToast("请输入拒绝理由");
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_send)).setText("金额有误");
        clickInDialog("发送");
        // The rejection changes the same map fetched before the review: is_count becomes "3" and
        // the typed reason is stored.
        assertEquals("3", order.get("is_count"));
        assertEquals("金额有误", order.get("reason"));
        openPush("38c1e2f0-57db-4b38-a07a-65fd46d04a6f", "");
        DeliverOrderCheckActivity reviewed = open(DeliverOrderCheckActivity.class);
        assertShows(reviewed, "项目成交单值：160,000元\n审核拒绝");
        click(reviewed, "项目成交单值：160,000元");
        // A rejected order's review page no longer offers 通过.
        assertEquals("a rejected order offers no review", null, findText(open(DeliverOrderCheckInfoActivity.class).getWindow().getDecorView(), "通过"));
    }
}
