/*
 * Checks how the app reacts to JPush notification broadcasts. opened builds a notification-opened
 * broadcast for this package with notification id 7 and a JSON extra. deliver sends it, lets
 * queued work run and returns the next started activity intent, or null when none was started. The
 * first test confirms that the JPush user-service action resolves to PushService. It then maps an
 * empty extra to the message centre and each tested module_id to its screen. Unknown modules and
 * plain received notifications open nothing.
 */
package com.daltelin.briefstore.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.activity.commerce.CommerceActivity;
import com.daltelin.briefstore.activity.course.CourseContentActivity;
import com.daltelin.briefstore.activity.mine.MessageCenterActivity;
import com.daltelin.briefstore.activity.order.work.WorkOrderInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyReceiverTest extends AppTest {

    /**
     * The notification id and the EXTRA JSON travel under the JPush key names, and setPackage
     * limits the broadcast to this app.
     */
    private static Intent opened(String extra) {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        push.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        push.putExtra("cn.jpush.android.EXTRA", extra);
        return push;
    }

    private static Intent deliver(Intent push) {
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        settle();
        // The started intent is read only after settle(), so work the receiver posts has already
        // run.
        return nextStarted();
    }

    @Test
    public void openedNotificationGoesToItsScreen() {
        logIn(MANAGER_PHONE);
        // The service-bind action must resolve, in this package, to PushService.
        Intent bind = new Intent("cn.jiguang.user.service.action").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(PushService.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(bind, 0).serviceInfo.name);
        Intent center = deliver(opened("{}"));
        assertEquals(MessageCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals(7, center.getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0));

        Intent course = deliver(opened("{\"module_id\":\"5f25d764-ba52-4373-b35f-edd57b9749d7\",\"cotent_id\":\"3\"}"));
        assertEquals(CourseContentActivity.class.getName(), course.getComponent().getClassName());
        // cotent_id 3 arrives as coures_id for the course screen, and the next case passes
        // cotent_id 2 on as order_id for the work order.
        assertEquals("3", course.getStringExtra("coures_id"));

        Intent order = deliver(opened("{\"module_id\":\"41eb51ee-9547-430a-9251-b398d54b2a39\",\"cotent_id\":\"2\"}"));
        assertEquals(WorkOrderInfoActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("2", order.getStringExtra("order_id"));

        // A module that reads no cotent_id opens without one.
        Intent commerce = deliver(opened("{\"module_id\":\"ed34df8f-ee67-454e-9a12-8da0f9ea1063\"}"));
        assertEquals(CommerceActivity.class.getName(), commerce.getComponent().getClassName());
    }

    @Test
    public void otherPushesOpenNothing() {
        assertNull(deliver(opened("{\"module_id\":\"unknown\",\"cotent_id\":\"1\"}")));
        Intent received = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        received.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        received.putExtra("cn.jpush.android.NOTIFICATION_ID", 8);
        // A received rather than opened notification starts nothing, even with an id set.
        assertNull(deliver(received));
    }
}
