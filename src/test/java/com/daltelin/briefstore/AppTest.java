package com.daltelin.briefstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import io.realm.Realm;
import okhttp3.Dispatcher;

/**
 * Base of the app's tests: starts the backend stand-in, points the app's hosts at it, and drives
 * screens the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String MANAGER_PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start();
        ApiServer.RELEASE_HOST = server.baseUrl();
        ApiServer.ORDER_HOST = server.orderBaseUrl();
        ApiManager.IMG_HOST = server.baseUrl().replace("/smi/", "/files/");
        // The app keeps these in process-wide singletons, which outlive one test's application.
        LoginManager.getInstance().setLoginBean(null);
        Realm.deleteRealm(AppApplication.realmConfig);
    }

    @After
    public void stopBackend() {
        // Realm outlives the test's application; closing it stops old screens reacting to later tests.
        AppApplication.getInstance().closeRealm();
        server.stop();
    }

    /** Logs in through the app's LoginManager as a stand-in user, as LoginActivity does. */
    public static LoginBean logIn(String phone) {
        final LoginBean[] bean = new LoginBean[1];
        LoginManager.getInstance().login(phone, PASSWORD, phone + "_",
                new JsonCallback<BaseResponse<LoginBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<LoginBean>> response) {
                        bean[0] = response.body().data;
                        LoginManager.getInstance().setLoginBean(bean[0]);
                    }
                });
        settle();
        return bean[0];
    }

    /** Runs the main looper until no request is running and every callback has been delivered. */
    public static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                quiet++;
            } else {
                quiet = 0;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds (work on other threads included), or fails after 20 s. */
    public static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The next activity that the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts that the screen shows, in view order. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
