package com.daltelin.briefstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.activity.MainActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        server.uploads(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "oss"));
        // The app keeps these in process-wide singletons, which outlive one test's application.
        LoginManager.getInstance().setLoginBean(null);
        Realm.deleteRealm(AppApplication.realmConfig);
    }

    /** Statics that outlive one test's application: ToastUtil's Toast, the visit recorder, the event bus. */
    @Before
    public void resetStatics() throws Exception {
        java.lang.reflect.Field toast = com.daltelin.briefstore.util.ToastUtil.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        com.daltelin.briefstore.manager.RecordManager.getInstance().clear();
        // Screens of earlier tests were never paused, so they would still take EventBus events.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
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
        await(condition, 20000);
    }

    /** Runs the main looper until the condition holds (work on other threads included), or fails after timeoutMillis. */
    public static void await(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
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

    /** Launches the activity that the app asked to start last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow() {
        Intent intent = nextStarted();
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the activity that the app asked to start last, after checking that it is this one. */
    public static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextStarted();
        if (intent == null) {
            throw new AssertionError("nothing started, expected " + screen.getSimpleName());
        }
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /** Logs in as the manager and opens MainActivity, dropping the screens that it asked to start. */
    public static MainActivity home() {
        logIn(MANAGER_PHONE);
        MainActivity main = launch(MainActivity.class);
        while (nextStarted() != null) {
            // nothing: only the menu's screens count
        }
        return main;
    }

    /** Logs in as the manager and taps the entry of MainActivity's menu; returns the screen that opens. */
    public static <T extends Activity> T fromMenu(String entry) {
        return fromMenu(home(), entry);
    }

    /** Taps the entry of MainActivity's menu, laid out tall so that every entry is bound; returns the screen that opens. */
    public static <T extends Activity> T fromMenu(MainActivity main, String entry) {
        tapMenu(main, entry);
        return follow();
    }

    /** Taps the entry of MainActivity's menu, laid out tall so that every entry is bound. */
    public static void tapMenu(MainActivity main, String entry) {
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 20000);
        clickText(menu, entry);
    }

    /** The first visible view under root whose whole text is this, or null. */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root (itself included) of this type, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the nearest clickable view around a visible text, then settles. */
    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the nearest clickable view around a visible text under root (a screen's, dialog's or popup's view). */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in:\n" + texts(root));
        }
        click(clickable(view));
    }

    /** The view itself or its nearest ancestor that takes clicks. */
    public static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The content of the latest popup window. */
    public static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (window == null) {
            throw new AssertionError("no popup");
        }
        return window.getContentView();
    }

    /** Hands the result that child finished with back to parent, which started it for a result. */
    public static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** The texts that the screen shows, in view order. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts under root, in view order. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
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
