/*
 * Exercises the settings screen against the test server's records and the SPUtils preferences. The
 * first test covers the version line, the auto-cache switch, the policy and version pages, and
 * logout. The second makes the server offer a forced update, then drives image caching through
 * EventBus progress events, clears the cache and deletes the account. Each step asserts what the
 * screen or toast shows and also what changed in preferences or server records. Steps within a
 * test share that state, so they must stay in this order.
 */
package com.daltelin.briefstore.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.login.LoginActivity;
import com.daltelin.briefstore.activity.utils.VersionActivity;
import com.daltelin.briefstore.activity.utils.WebViewActivity;
import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.enums.LoginTag;
import com.daltelin.briefstore.events.ImageEvent;
import com.daltelin.briefstore.service.DownService;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.widget.dialog.DownImageDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class SettingActivityTest extends AppTest {

    @Test
    public void checksTheVersionSwitchesAutoCacheAndLogsOut() {
        logIn(MANAGER_PHONE);
        // Right after login nothing has been cached yet, and the version line shows the installed
        // version name.
        SettingActivity screen = fromMenu(launch(MainActivity.class), "设置");
        assertEquals("设置", text(screen, R.id.tv_bar_title));
        assertEquals("未缓存", text(screen, R.id.tv_cache_produce));
        assertEquals("v20.4.7", text(screen, R.id.tv_versionName));

        // With the seeded version record the check finds nothing newer and only toasts that the
        // app is up to date. settle() lets the request finish before the toast is read.
        screen.findViewById(R.id.ll_versionName).performClick();
        settle();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        CompoundButton auto = screen.findViewById(R.id.sb_auto_cache);
        assertTrue(auto.isChecked());
        // Unchecking the switch stores "2" under DownTag.AUTOMATE at once, with no save step.
        auto.setChecked(false);
        assertEquals("2", SPUtils.getInstance().getString(DownTag.AUTOMATE.name()));

        screen.findViewById(R.id.tv_policy).performClick();
        // The policy link starts WebViewActivity carrying ApiServer.POLICY in its extras.
        // nextStarted takes that intent, so the later nextStarted calls see only the launches that
        // follow it.
        Intent policy = nextStarted();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertTrue(policy.getExtras().toString().contains(ApiServer.POLICY));
        screen.findViewById(R.id.tv_versions).performClick();
        assertTrue(texts(follow(VersionActivity.class)).contains("BriefStore\nv20.4.7"));

        // Logout empties the stored user token and starts the login screen.
        screen.findViewById(R.id.tv_out).performClick();
        assertEquals("", SPUtils.getInstance().getString(LoginTag.USER_TOKEN.name()));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void offersANewerVersionCachesImagesClearsTheCacheAndDeletesTheAccount() {
        logIn(MANAGER_PHONE);
        String token = SPUtils.getInstance().getString(LoginTag.USER_TOKEN.name());
        Map<String, Object> version = server.records("versions").get(0);
        // Raising build_version_num and setting is_force makes the check offer a mandatory update.
        // It appears as a dialog that cannot be cancelled and whose negative button is hidden.
        version.put("build_version_num", "126");
        version.put("is_force", "1");
        SettingActivity screen = launch(SettingActivity.class);
        screen.findViewById(R.id.ll_versionName).performClick();
        settle();
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(update).isCancelable());
        assertFalse(update.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        // Caching product images waits for the storage permission, then shows progress until the
        // download service reports every image done.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission is granted first, so the tap goes straight to the progress dialog.
        // The first ImageEvent leaves the dialog open, and the second closes it. Only after that
        // does the cache line read cached.
        screen.findViewById(R.id.ll_product).performClick();
        DownImageDialog progress = (DownImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        EventBus.getDefault().post(new ImageEvent(2, 3, 3));
        assertTrue(progress.isShowing());
        EventBus.getDefault().post(new ImageEvent(1, 3, 3));
        assertFalse(progress.isShowing());
        assertEquals("已缓存", text(screen, R.id.tv_cache_produce));

        // Sets the product-image flag so the clear has something to reset.
        SPUtils.getInstance().put(DownTag.PRODUCT_IMG_IS.name(), "1");
        screen.findViewById(R.id.layout_cache).performClick();
        // Confirming the clear finishes off the main thread, hence the wait on its toast. The
        // clear empties the image flag but keeps the login token and re-enables the cache row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        await(() -> "缓存清除完毕".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("", SPUtils.getInstance().getString(DownTag.PRODUCT_IMG_IS.name()));
        assertEquals(token, SPUtils.getInstance().getString(LoginTag.USER_TOKEN.name()));
        assertTrue("the cache entries work again after the clear", screen.findViewById(R.id.layout_cache).isEnabled());
        // The next unread service start recorded by the application is DownService.
        assertEquals(DownService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // Account deletion asks for confirmation in a dialog before anything is sent.
        screen.findViewById(R.id.tv_cancellation).performClick();
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.tv_text);
        assertEquals("此操作会注销您的账号，注销后不能再登录此系统，是否确认操作？", ask.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("账号注销成功", ShadowToast.getTextOfLatestToast());
        // Deletion removes every server user with the manager's phone and clears the stored login
        // info. A new login with that phone then returns null.
        for (Map<String, Object> user : server.records("users")) {
            assertFalse(MANAGER_PHONE.equals(user.get("tel")));
        }
        assertEquals("", SPUtils.getInstance().getString(LoginTag.LOGIN_INFO.name()));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(logIn(MANAGER_PHONE));
    }
}
