/*
 * Turns a message into content type 6, opens the appointment list from it, sorts the list oldest
 * first and opens a customer. It then adds an appointment follow-up and checks the posted
 * appointFollows record, and that the follow list shows the entry after the add screen's result is
 * passed back.
 */
package com.daltelin.briefstore.activity.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.ScreenSteps;

import org.junit.Test;

public class AppointTest extends ScreenSteps {

    @Test
    public void followsUpAnAppointmentFromItsMessage() {
        // Content type 6 makes the message's 查看 link open the appointment list.
        server.records("messages").get(0).put("content_type", "6");
        Activity messages = fromMenu("消息中心");
        clickText(messages, "新品上线通知");
        Activity message = follow();
        clickText(message, "查看");
        Activity appoints = follow();
        assertTrue(texts(appoints), shows(appoints, "needinfo1") && shows(appoints, "needinfo2"));
        clickText(appoints, "预约时间从新到旧");
        clickText(com.daltelin.briefstore.ScreenDriver.pop(), "预约时间从旧到新");
        // Sorting oldest first puts needinfo2 above needinfo1.
        assertTrue(texts(appoints), texts(appoints).indexOf("needinfo2") < texts(appoints).indexOf("needinfo1"));

        tapRow(appoints.findViewById(R.id.recyclerView), 1, R.id.rl_custom_info);
        Activity customer = follow();
        assertTrue(texts(customer), shows(customer, "访客1") && shows(customer, "男") && shows(customer, "名称1"));
        assertTrue("the record's views: " + texts(customer), shows(customer, "浏览3次"));
        clickText(customer, "我要跟进");
        Activity follows = follow();
        assertTrue(shows(follows, "内容1"));

        clickText(follows, "添加跟进");
        // The request intent is read before follow() so it can be answered later with the add
        // screen's result code.
        Intent addRequest = shadowOf(follows).peekNextStartedActivityForResult().intent;
        Activity add = follow();
        clickText(add, "确定");
        // Confirming with empty content is refused with a toast.
        assertEquals("内容不能空", toast());
        ((EditText) add.findViewById(R.id.et_content)).setText("周六到店看样");
        clickText(add, "确定");
        assertEquals("1", record("appointFollows", "content", "周六到店看样").get("mp_user_id"));
        assertTrue(add.isFinishing());
        // Passes the add screen's result back, after which the follow list shows the new entry.
        answer(follows, addRequest, shadowOf(add).getResultCode(), null);
        assertTrue(texts(follows), shows(follows, "周六到店看样"));
    }
}
