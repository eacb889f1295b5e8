package com.daltelin.briefstore.activity.cases;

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

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.service.DownService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Steps shared by the case tests. The click throttle (base/clickthrottle) runs on the test clock,
 * so every tap comes a second after the last one, as a user's would.
 */
@Config(instrumentedPackages = "com.daltelin.briefstore.base.clickthrottle")
public abstract class CaseSteps extends AppTest {

    /**
     * Opens MainActivity, runs the sync service that it starts until the catalogue is fetched, then
     * taps a menu entry.
     */
    protected static Activity openFromMenu(String entry) {
        MainActivity main = launch(MainActivity.class);
        ServiceController<DownService> sync = Robolectric.buildService(DownService.class).create();
        settle();
        sync.destroy();
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        View item = find(main.getWindow().getDecorView(), entry);
        while (item == null && menu.canScrollVertically(1)) {
            menu.scrollBy(0, 200);
            item = find(main.getWindow().getDecorView(), entry);
        }
        tap(item);
        return next();
    }

    /** Starts the screen that the app asked for last. */
    protected static Activity next() {
        Intent intent = nextStarted();
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    protected static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Taps the view that shows the text, laying the view tree out first if the text is not on a view yet. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 480, root.getMeasuredHeight());
            view = find(root, text);
        }
        tap(view);
    }

    /** Taps the view (or the nearest clickable parent), then lets requests and short delays run out. */
    protected static void tap(View view) {
        later(1100);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
        later(300);
    }

    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The showing dialog that holds the view, or null. */
    protected static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                found = dialog;
            }
        }
        return found;
    }

    protected static View popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop == null || !pop.isShowing() ? null : pop.getContentView();
    }

    /** Hands the result that the finished screen set back to the screen that started it. */
    protected static void giveBack(Activity from, Activity to) {
        ShadowActivity done = shadowOf(from);
        shadowOf(to).receiveResult(from.getIntent(), done.getResultCode(), done.getResultIntent());
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
