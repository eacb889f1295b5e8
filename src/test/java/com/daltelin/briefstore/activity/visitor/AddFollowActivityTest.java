/*
 * Follows a customer's follow-up records, starting from the commerce detail screen. The first test
 * adds a record with three answers and a bound order, checks what is posted to the follows
 * records, then edits that record. The second test checks that confirm waits for every answer and
 * that choosing no deal unbinds the order. returnTo is called before asserting on the calling
 * screen, so that screen shows the updated data.
 */
package com.daltelin.briefstore.activity.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.commerce.CommerceDetailActivity;
import com.daltelin.briefstore.activity.mine.ScreenDriver;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class AddFollowActivityTest extends ScreenDriver {

    @Test
    public void logsAFollowUpWithABoundOrderAndEditsIt() {
        CommerceDetailActivity detail = customerDetail("客户1");
        click(detail, "跟进记录");
        click(detail, "添加跟进记录");
        AddFollowActivity add = open(AddFollowActivity.class);
        click(add, "已联系");
        click(add, "未进店");
        click(add, "已成单");
        FollowOrderActivity orders = open(FollowOrderActivity.class);
        assertShows(orders, "新建\n2024-05-01  报单记录\n示例门店\n张三\n10元\n详情\n绑定\n");
        for (Map<String, Object> type : server.records("orderTypes")) {
            type.put("is_past", "0"); // every order campaign has ended
        }
        click(orders, "新建");
        // With every campaign past, creating a new order only shows a toast, but binding an
        // existing order still works.
        assertToast("活动报单已结束");
        click(orders, "绑定");
        returnTo(add, orders);
        // The bound order's amount of 10 shows on the add screen.
        assertShows(add, "¥ 10");
        type(add, R.id.et_contact, "电话沟通");
        click(add, "确定");
        List<Map<String, Object>> follows = server.records("follows");
        Map<String, Object> follow = follows.get(follows.size() - 1);
        assertEquals("1", follow.get("customer_id"));
        assertEquals("电话沟通", follow.get("contact_content"));
        // The bound order's id is posted with the follow-up.
        assertEquals("1", follow.get("order_id"));
        returnTo(detail, add);
        assertShows(detail, "是否联系客户：已联系\n客户是否进店：未进店\n客户是否成单：已成单");
        click(detail, "是否联系客户：已联系");
        assertShows(open(VisitorFollowDetailsActivity.class), "电话沟通");

        click(detail, "编辑");
        EditFollowActivity edit = open(EditFollowActivity.class);
        click(edit, "已进店");
        click(edit, "确定");
        // Editing updates the first follow record in place, setting is_arrive to "1".
        assertEquals("1", follows.get(0).get("is_arrive"));
        returnTo(detail, edit);
        assertShows(detail, "2024-05-01 10:00:00\n是否联系客户：未联系\n客户是否进店：已进店");
    }

    @Test
    public void confirmWaitsForAllAnswersAndNoDealDropsTheBoundOrder() {
        CommerceDetailActivity detail = customerDetail("客户1");
        click(detail, "跟进记录");
        click(detail, "添加跟进记录");
        AddFollowActivity add = open(AddFollowActivity.class);
        click(add, "已联系");
        click(add, "已进店");
        // Confirm stays disabled until all three questions have an answer.
        assertFalse(add.findViewById(R.id.tv_confirm).isEnabled());
        click(add, "已成单");
        FollowOrderActivity orders = open(FollowOrderActivity.class);
        click(orders, "绑定");
        returnTo(add, orders);
        assertShows(add, "¥ 10");
        // Switching to 未成单 drops the bound order: its amount disappears, and the record is posted
        // with is_deal "2" and an empty order_id.
        click(add, "未成单");
        assertFalse(texts(add).contains("¥ 10"));
        click(add, "确定");
        List<Map<String, Object>> follows = server.records("follows");
        Map<String, Object> follow = follows.get(follows.size() - 1);
        assertEquals("2", follow.get("is_deal"));
        assertEquals("", follow.get("order_id"));
    }
}
