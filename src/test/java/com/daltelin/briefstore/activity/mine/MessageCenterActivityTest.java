/*
 * Drives the message center against the server's messages records as the manager. One test opens a
 * message from the hub menu, follows its link to the web view, and deletes it. The other narrows
 * the list to a single category and then uses back twice: the first back restores the full list
 * and the second finishes the screen.
 */
package com.daltelin.briefstore.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.activity.utils.WebViewActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

// A tall screen lays out every menu group and list row.
@Config(qualifiers = "w400dp-h2000dp")
public class MessageCenterActivityTest extends AppTest {

    @Test
    public void listsOpensAndDeletesMessages() {
        logIn(MANAGER_PHONE);
        MainActivity main = launch(MainActivity.class);
        clickText(main.getWindow().getDecorView(), "消息中心");
        MessageCenterActivity center = launch(MessageCenterActivity.class, nextStarted());
        String shown = texts(center);
        assertTrue(shown, shown.contains("新品上线通知") && shown.contains("课程通知"));
        // Only the logged-in user's messages are listed.
        assertFalse("another user's message", shown.contains("例会通知"));
        assertEquals(View.VISIBLE, center.findViewById(R.id.iv_circle_1).getVisibility());

        clickText(center.getWindow().getDecorView(), "新品上线通知");
        // Opening a message hides the unread dot, iv_circle_1.
        assertEquals(View.INVISIBLE, center.findViewById(R.id.iv_circle_1).getVisibility());
        MessageCenterInfoActivity info = launch(MessageCenterInfoActivity.class, nextStarted());
        assertTrue(texts(info).contains("新品专区已上线，请查看详情"));
        info.findViewById(R.id.tv_look).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        // Deleting removes every record with link_id "1" from the server as well as the row from
        // the list.
        clickText(center.getWindow().getDecorView(), "删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        for (Map<String, Object> message : server.records("messages")) {
            assertFalse("1".equals(message.get("link_id")));
        }
        shown = texts(center);
        assertFalse(shown, shown.contains("新品上线通知"));
        assertTrue(shown, shown.contains("课程通知"));
    }

    @Test
    public void categoryShowsOnlyItsMessagesUntilBack() {
        logIn(MANAGER_PHONE);
        MessageCenterActivity center = launch(MessageCenterActivity.class);
        // The headquarters category shows only its notices, hides ll_head, and keeps back inside
        // the screen until the full list returns.
        center.findViewById(R.id.rl_inform_hq).performClick();
        settle();
        String shown = texts(center);
        assertTrue(shown, shown.contains("总部通知") && shown.contains("新品上线通知"));
        assertFalse(shown, shown.contains("课程通知"));
        assertEquals(View.GONE, center.findViewById(R.id.ll_head).getVisibility());

        center.onBackPressed();
        settle();
        assertFalse(center.isFinishing());
        shown = texts(center);
        assertTrue(shown, shown.contains("消息中心") && shown.contains("课程通知"));
        center.onBackPressed();
        assertTrue(center.isFinishing());
    }
}
