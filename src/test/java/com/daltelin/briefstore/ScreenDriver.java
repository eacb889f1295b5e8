package com.daltelin.briefstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.service.DownService;
import com.daltelin.briefstore.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;


/** Drives screens the way a user does: the main menu, taps on texts, results back to the caller. */
public final class ScreenDriver {

    private ScreenDriver() {
    }

    /** Logs in, opens MainActivity and taps its menu entry; returns the screen that opens. */
    public static Activity openFromMenu(String entry) {
        return openFromMenu(main(), entry);
    }

    /** Logs in and opens MainActivity. */
    public static MainActivity main() {
        AppTest.logIn(AppTest.MANAGER_PHONE);
        return AppTest.launch(MainActivity.class);
    }

    /**
     * Runs the catalogue sync that MainActivity started (DownService), with automatic image downloads off
     * (the setting screen's switch), so that no image host is called.
     */
    public static void runSync() {
        SPUtils.getInstance().put(DownTag.AUTOMATE.name(), "0");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service == null || !DownService.class.getName().equals(service.getComponent().getClassName())) {
            throw new AssertionError("the sync was not started: " + service);
        }
        Robolectric.buildService(DownService.class, service).create().startCommand(0, 1);
        settle();
    }

    /** Taps a menu entry of MainActivity; returns the screen that opens. */
    public static Activity openFromMenu(MainActivity main, String entry) {
        RecyclerView groups = main.findViewById(R.id.recyclerView);
        for (int i = 0; find(main.getWindow().getDecorView(), entry) == null && i < groups.getAdapter().getItemCount(); i++) {
            groups.scrollToPosition(i);
            settle();
        }
        clickText(main, entry);
        return next();
    }

    /** Opens the screen that the app asked to start last (skipping services). */
    public static Activity next() {
        Intent intent = AppTest.nextStarted();
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = AppTest.launch(screen, intent);
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the nearest clickable view around a visible text. */
    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the nearest clickable view around a visible text under {@code root} (a dialog's or pop's view). */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            StringBuilder shown = new StringBuilder();
            collect(root, shown);
            throw new AssertionError("no \"" + text + "\" in:\n" + shown);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** AppTest.settle(), then two frames of app time, so that lists lay out the rows that the replies brought. */
    public static void settle() {
        for (int frame = 0; frame < 2; frame++) {
            AppTest.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        AppTest.settle();
    }

    /** Runs the main looper until the condition holds (work that the app does on other threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
        settle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Hands the result that {@code child} finished with back to {@code parent}, which started it for a result. */
    public static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** The texts of the latest dialog. */
    public static String dialogTexts() {
        return texts(dialog());
    }

    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The content of the latest pop-up window. */
    public static View pop() {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Lays it out at screen size so that its lists bind their rows.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        return content;
    }

    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
