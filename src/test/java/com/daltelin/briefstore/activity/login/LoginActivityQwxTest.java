/*
 * Tests for the WeCom login screen. On each resume the screen checks the server's version record
 * and shows an update dialog, forced or optional. A tap on the head image signs in by matching the
 * WeCom auth code to a user record, and a user without that code is refused. A second button opens
 * the account login screen. Taps are debounced by wall-clock time, and unless the agreement is
 * accepted both login paths are refused.
 */
package com.daltelin.briefstore.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.manager.LoginManager;
import com.tencent.wework.api.WWAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LoginActivityQwxTest extends AppTest {

    @Test
    public void checksTheVersionAndSignsInWithWeComOrAnotherAccount() {
        LoginActivityQwx screen = launch(LoginActivityQwx.class);
        // The version check runs on launch. The optional update dialog can be dismissed with its
        // negative button.
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("检测到新版本，更新内容：\n已是最新版本", message(update));
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(update.isShowing());

        // The WeCom stand-in hands over its auth code; the backend finds the user bound to it.
        server.records("users").get(1).put("wework_code", WWAPIFactory.AUTH_CODE);
        // Only the second user keeps the code, so the login must resolve to that user.
        server.records("users").get(0).remove("wework_code");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.readPermissions);
        screen.findViewById(R.id.iv_head).performClick();
        settle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李导购", LoginManager.getInstance().getLoginBean().getRealname());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        server.records("users").get(1).remove("wework_code");
        // A tap on the same screen within a second of the last one is ignored, so the test waits
        // it out.
        waitOutAntiShake();
        screen.findViewById(R.id.iv_head).performClick();
        settle();
        assertEquals("企业微信账号未绑定", ShadowToast.getTextOfLatestToast());
        // A refused login starts no screen.
        assertNull(nextStarted());

        waitOutAntiShake();
        screen.findViewById(R.id.iv_goto).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndLoginNeedsTheAgreement() {
        Map<String, Object> version = server.records("versions").get(0);
        // Build number 79 brings no update dialog, and 80 does.
        version.put("build_version_num", "79");
        LoginActivityQwx screen = launch(LoginActivityQwx.class);
        assertNull(ShadowDialog.getLatestDialog());

        version.put("build_version_num", "80");
        version.put("is_force", "1");
        version.put("content", "修复问题");
        // The version check runs again on resume, picking up the changed record.
        screen.onResume();
        settle();
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本，更新内容：\n修复问题", message(update));
        // A forced update can neither be cancelled nor dismissed with a negative button.
        assertFalse(shadowOf(update).isCancelable());
        assertFalse(update.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Updating starts a view intent for the record's download link.
        assertEquals("https://www.example.com/app.apk", nextStarted().getDataString());

        // After this tap on iv_add, both login paths are refused with the agreement toast.
        screen.findViewById(R.id.iv_add).performClick();
        waitOutAntiShake();
        screen.findViewById(R.id.iv_goto).performClick();
        assertEquals("请勾选同意《隐私政策》和《用户服务协议》", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts ensures the second assertion sees a new toast, not the earlier one.
        ShadowToast.reset();
        waitOutAntiShake();
        screen.findViewById(R.id.iv_head).performClick();
        assertEquals("请勾选同意《隐私政策》和《用户服务协议》", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /** The screen ignores a second tap within a second of wall-clock time (AntiShake). */
    private static void waitOutAntiShake() {
        // Real time has to pass because the debounce reads the wall clock. An interruption fails
        // the test instead of cutting the wait short.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static String message(AlertDialog dialog) {
        // Reads the text of the dialog's standard message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
