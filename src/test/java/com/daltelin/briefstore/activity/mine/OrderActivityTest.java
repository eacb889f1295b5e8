/*
 * Drives order reports through the `ScreenDriver` helpers and reads the orders records on the
 * server. One test sends a report for a customer and shares its poster; another edits a pending
 * report and approves it. The third rejects one with a reason and finds it under its state tab.
 * The records are read after each action because the screens write to the server straight away.
 */
package com.daltelin.briefstore.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.campaign.OrderPosterActivity;
import com.daltelin.briefstore.activity.campaign.ProductSpecActivity;
import com.daltelin.briefstore.activity.commerce.CommerceDetailActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.IntegralManager;
import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class OrderActivityTest extends ScreenDriver {

    @Test
    public void submitsAnOrderReportForACustomer() {
        CommerceDetailActivity detail = customerDetail("客户1");
        click(detail, "报单记录");
        click(detail, "添加报单记录");
        clickInDialog("类型1");
        OrderSendActivity send = open(OrderSendActivity.class);
        assertShows(send, "客户1\n13900000001\n示例路1号1");
        type(send, R.id.et_total_amount, "5000");
        type(send, R.id.et_gathering, "2000");
        click(send, "发送");
        // Sending checks the project name first, then that at least one product was added.
        assertToast("请填写楼盘名称");
        type(send, R.id.et_value, "阳光花园");
        click(send, "发送");
        assertToast("请点击添加产品");
        click(send, "添加产品");
        ProductSpecActivity specs = open(ProductSpecActivity.class);
        assertEquals("取消 belongs to search mode", 0, findAll(specs.getWindow().getDecorView(), "取消", new java.util.ArrayList<>()).size());
        click(specs, "产品2");
        // The add button's label counts the selected products, one here.
        click(specs, "添加（1）");
        returnTo(send, specs);
        click(send, "发送");
        List<Map<String, Object>> orders = server.records("orders");
        Map<String, Object> order = orders.get(orders.size() - 1);
        // Amounts are stored as strings, and the order is linked to customer id "1".
        assertEquals("5000", order.get("total_amount"));
        assertEquals("1", order.get("customer_id"));
        wait(1000);
        returnTo(detail, send);
        assertShows(detail, "示例门店\n张店长\n详情\n5,000元\n待审核"); // dated today: in no campaign's dates
        click(detail, "战报分享");
        OrderPosterActivity poster = open(OrderPosterActivity.class);
        assertTrue(texts(poster.findViewById(R.id.rl_down)).contains("05月01日\n示例门店—张三\n10\n10"));
        // Opening the poster writes exactly one share-log record.
        assertEquals(1, server.records("shareLog").size());

        // The poster's score-task call passes a raw callback (no type argument), which takes the reply too.
        Object[] reply = {null};
        // The callback writes into a one-element array because the anonymous class can only
        // capture effectively final locals.
        IntegralManager.getInstance().sendScoreTaskEvent("order_poster_share", "1", "1", "", "", new JsonCallback() {
            @Override
            public void onSuccess(Response response) {
                reply[0] = response.body();
            }
        });
        settle();
        // The raw-typed callback still receives a `BaseResponse` whose status is "200".
        assertEquals("200", ((BaseResponse<?>) reply[0]).status);
    }

    @Test
    public void editsAPendingOrderReportAndReviewsIt() {
        OrderActivity orders = fromMenu("报单记录", OrderActivity.class);
        assertShows(orders, "示例门店\n张三\n20元\n待审核");
        assertFalse(texts(orders).contains("刷新数据"));
        assertEquals("取消 belongs to search mode", 0, findAll(orders.getWindow().getDecorView(), "取消", new java.util.ArrayList<>()).size());
        // This taps the second 详情, which belongs to order id 2.
        click(orders, "详情", 1);
        OrderInfoActivity info = open(OrderInfoActivity.class);
        click(info, "编辑");
        OrderEditActivity edit = open(OrderEditActivity.class);
        type(edit, R.id.et_total_amount, "25");
        click(edit, "发送");
        Map<String, Object> order = byField(server.records("orders"), "id", "2");
        assertEquals("25", order.get("total_amount"));
        wait(1000);
        returnTo(info, edit);
        assertShows(info, "25");

        OrderCheckActivity checks = fromMenu("报单审核", OrderCheckActivity.class);
        assertEquals("取消 belongs to search mode", 0, findAll(checks.getWindow().getDecorView(), "取消", new java.util.ArrayList<>()).size());
        assertShows(checks, "状态：待审核");
        click(checks, "状态：待审核");
        OrderCheckInfoActivity check = open(OrderCheckInfoActivity.class);
        click(check, "不通过");
        clickInDialog("发送");
        // Rejecting without a reason only toasts. The dialog stays open, so it is dismissed by
        // hand before approving.
        assertToast("请输入审核不通过原因/理由");
        ShadowDialog.getLatestDialog().dismiss();
        click(check, "通过");
        clickInDialog("确定");
        // Approving sets is_count "1" on the order.
        assertEquals("1", order.get("is_count"));
        returnTo(checks, check);
        assertShows(checks, "状态：已通过\n张三的报单申请\n2024-05-01\n状态：已通过");
    }

    @Test
    public void aRejectedReportIsListedUnderItsStateWithTheReason() {
        OrderCheckActivity checks = fromMenu("报单审核", OrderCheckActivity.class);
        click(checks, "状态：待审核");
        OrderCheckInfoActivity check = open(OrderCheckInfoActivity.class);
        // Rejection stores the typed reason, which 查看原因 later shows in a dialog.
        click(check, "不通过");
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_send)).setText("缺少合同照片");
        clickInDialog("发送");

        OrderActivity orders = fromMenu("报单记录", OrderActivity.class);
        click(orders, "不通过");
        assertShows(orders, "张三\n20元\n不通过\n查看原因\n详情\n");
        // Each state tab lists only its own reports: one 详情 under 不通过, and one under 待审核.
        assertEquals(1, findAll(orders.getWindow().getDecorView(), "详情", new java.util.ArrayList<>()).size());
        click(orders, "查看原因");
        assertEquals("缺少合同照片", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString());
        click(orders, "待审核");
        assertShows(orders, "张店长\n150000元\n待审核");
        assertEquals(1, findAll(orders.getWindow().getDecorView(), "详情", new java.util.ArrayList<>()).size());
    }
}
