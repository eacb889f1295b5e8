/*
 * Follows the app from cold start to the main hub. The welcome screen hands the ads to the splash
 * screen, and the splash screen goes on to login. A stored login goes straight to `MainActivity`,
 * but only once a data version has been saved in `SPUtils`. After a successful login the hub
 * starts `DownService` and its menu opens further screens. Shared preferences and server records
 * carry the state between steps, so the tests set them before launching.
 */
package com.daltelin.briefstore.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.activity.design.DesignerActivity;
import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.enums.LoginTag;
import com.daltelin.briefstore.service.DownService;
import com.daltelin.briefstore.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Launch, ads, login and the hub that every login reaches. */
public class StartChainTest extends AppTest {

    @Test
    public void launchWithAdsShowsTheSplashThenLogin() {
        // The ads in the server records reach the splash screen as the "ADList" parcelable list,
        // two entries here.
        launch(WelcomeActivity.class);
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(2, splash.getParcelableArrayListExtra("ADList").size());

        launch(SplashActivity.class, splash);
        // Two image ads, 2 s each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The 5 s idle exceeds the 4 s that the two ads take, so the login start is already queued
        // when this is read.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedTokenSkipsLoginOnlyOnceTheSyncHasSetTheVersion() {
        // With the ads cleared, the welcome screen skips the splash and goes straight to login or
        // the hub.
        server.records("ads").clear();
        logIn(MANAGER_PHONE);
        launch(WelcomeActivity.class);
        // Before DownService has stamped the data version, the stored login is dropped.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Dropping the stored login also empties the saved `USER_TOKEN`.
        assertEquals("", SPUtils.getInstance().getString(LoginTag.USER_TOKEN.name()));

        logIn(MANAGER_PHONE);
        // The same stored login reaches `MainActivity` once any `VERSION_CODE` is stored, 125
        // here.
        SPUtils.getInstance().put(DownTag.VERSION_CODE.name(), 125);
        launch(WelcomeActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginReachesTheHubItsMenuAndItsScreens() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, "13800000000", "123456");
        login.findViewById(R.id.cb_record).performClick();
        login.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The test uses `contains` because the saved account string holds the phone number,
        // possibly among other text.
        assertTrue(SPUtils.getInstance().getString(LoginTag.LOGIN_ACCOUNT.name()).contains("13800000000"));

        MainActivity main = launch(MainActivity.class);
        // Launching the hub starts `DownService`; the application shadow's next started service
        // shows this.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownService.class.getName(), service.getComponent().getClassName());
        assertTrue(texts(main).contains("空间案例"));
        // The manager's phone logs in as user id "1".
        assertEquals("1", SPUtils.getInstance().getString(LoginTag.USER_ID.name()));
        androidx.recyclerview.widget.RecyclerView groups = main.findViewById(R.id.recyclerView);
        androidx.recyclerview.widget.RecyclerView entries = groups.getChildAt(0).findViewById(R.id.rv_aide);
        // The fourth entry of the first group is 设计师.
        entries.getChildAt(3).performClick();
        assertEquals(DesignerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginMistakesShowTheCodesMessages() {
        // Phone validation runs before the password check: a seven-digit number fails first, and
        // an empty password is checked second. A wrong password reaches the server, so `settle()`
        // is needed before its toast, and no screen is started. The agreement links open intents
        // whose "url" extra is `ApiServer.PROTOCOL` or `ApiServer.POLICY`.
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.cb_record).performClick();
        type(login, "1380000", "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(login, "13800000000", "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, "13800000000", "wrong");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        clickText(login, "用户协议");
        assertEquals(ApiServer.PROTOCOL, nextStarted().getStringExtra("url"));
        clickText(login, "隐私政策");
        assertEquals(ApiServer.POLICY, nextStarted().getStringExtra("url"));
    }

    /**
     * Sets both login fields each call; an empty string clears a field.
     */
    private static void type(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.edt_account)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
    }
}
