package com.daltelin.briefstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;


/** Drives screens the way a user does: the main menu, taps on texts, results back to the caller. */
public final class ScreenDriver {

    private ScreenDriver() {
    }

    /** Logs in, opens MainActivity and taps its menu entry; returns the screen that opens. */
    public static Activity openFromMenu(String entry) {
        AppTest.logIn(AppTest.MANAGER_PHONE);
        MainActivity main = AppTest.launch(MainActivity.class);
        RecyclerView groups = main.findViewById(R.id.recyclerView);
        for (int i = 0; find(main.getWindow().getDecorView(), entry) == null && i < groups.getAdapter().getItemCount(); i++) {
            groups.scrollToPosition(i);
            AppTest.settle();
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
            return AppTest.launch(screen, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the nearest clickable view around a visible text. */
    public static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + AppTest.texts(activity));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppTest.settle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppTest.settle();
    }

    /** Hands the result that {@code child} finished with back to {@code parent}, which started it for a result. */
    public static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppTest.settle();
    }

    /** The texts of the latest dialog. */
    public static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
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
