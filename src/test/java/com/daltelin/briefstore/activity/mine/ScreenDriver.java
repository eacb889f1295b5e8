package com.daltelin.briefstore.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.activity.commerce.CommerceDetailActivity;

import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

/**
 * Drives the app's screens by what they show: the customer and order screens' tests extend it. The
 * screen is tall, so that lists show all their rows.
 */
@Config(qualifiers = "h2400dp")
public abstract class ScreenDriver extends AppTest {

    /** Logs in as the manager and opens a root screen from MainActivity's menu by its entry text. */
    protected <T extends Activity> T fromMenu(String entry, Class<T> screen) {
        if (main == null) {
            main = home();
        }
        tapMenu(main, entry);
        return open(screen);
    }

    /** The hub that fromMenu opened. */
    protected MainActivity main;

    /** Opens a customer's detail from the customer list (客户管理). */
    protected CommerceDetailActivity customerDetail(String name) {
        CustomerCenterActivity center = fromMenu("客户管理", CustomerCenterActivity.class);
        click(center, name);
        return open(CommerceDetailActivity.class);
    }

    /** The user opens a push notification that names an app module (as JPush hands it to MyReceiver). */
    protected static void openPush(String moduleId, String contentId) {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.putExtra("cn.jpush.android.EXTRA", "{\"module_id\":\"" + moduleId + "\",\"cotent_id\":\"" + contentId + "\"}");
        new com.daltelin.briefstore.jpush.MyReceiver().onReceive(org.robolectric.RuntimeEnvironment.getApplication(), push);
    }

    /** Launches the activity that the app asked to start last, checking its class. */
    protected static <T extends Activity> T open(Class<T> screen) {
        return follow(screen);
    }

    /** The visible views that show this text, in view order. */
    protected static java.util.List<View> findAll(View root, String text, java.util.List<View> out) {
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                findAll(((ViewGroup) root).getChildAt(i), text, out);
            }
        }
        return out;
    }

    /** Clicks the nth view that shows this text (or its nearest clickable parent), then settles. */
    protected static void click(View root, String text, int nth) {
        java.util.List<View> found = findAll(root, text, new java.util.ArrayList<>());
        assertTrue("no \"" + text + "\" #" + nth + " on screen", found.size() > nth);
        click(clickable(found.get(nth)));
    }

    protected static void click(View root, String text) {
        click(root, text, 0);
    }

    protected static void click(Activity activity, String text, int nth) {
        click(activity.getWindow().getDecorView(), text, nth);
    }

    protected static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Clicks a text in the dialog shown last. */
    protected static void clickInDialog(String text) {
        click(dialog().getWindow().getDecorView(), text);
    }

    /** Asserts that the screen shows these lines, one after the other. */
    protected static void assertShows(Activity activity, String lines) {
        String shown = texts(activity);
        if (!shown.contains(lines)) {
            throw new AssertionError("expected\n" + lines + "\nin\n" + shown);
        }
    }

    /** Asserts the latest toast, waiting for toasts that the app posts through a background thread. */
    protected static void assertToast(String expected) {
        await(() -> expected.equals(toast()), 10000);
        assertEquals(expected, toast());
    }

    /** Lets app time pass, for screens that close themselves after a delay. */
    protected static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    protected static Map<String, Object> byField(java.util.List<Map<String, Object>> records, String field, String value) {
        for (Map<String, Object> r : records) {
            if (value.equals(String.valueOf(r.get(field)))) {
                return r;
            }
        }
        return null;
    }
}
