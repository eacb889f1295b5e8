package com.daltelin.briefstore.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.AppTest;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/**
 * Steps shared by the screen tests: open a screen from the home menu, tap texts and list rows, read toasts. The
 * screen is tall, so that lists show all their sample rows.
 */
@Config(qualifiers = "w400dp-h4000dp")
public abstract class ScreenSteps extends AppTest {

    /** Logs in as the store manager and taps the home menu entry with this name; returns the screen it opens. */
    protected static Activity fromMenu(String entry) {
        logIn(MANAGER_PHONE);
        Activity home = launch(MainActivity.class);
        while (nextStarted() != null) {
            // DownService and the like
        }
        tap(home, entry);
        return follow();
    }

    /** Opens the activity that the app asked to start last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow() {
        Intent next = nextStarted();
        assertNotNull("no screen was started", next);
        try {
            return launch((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view showing this text (or the nearest ancestor that takes clicks). */
    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Taps the child view with this id in row position of the list. */
    protected static void tapRow(RecyclerView list, int position, int childId) {
        // a frame passes, so that rows set since the last one are laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        View view = childId == 0 ? holder.itemView : holder.itemView.findViewById(childId);
        view.performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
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

    /** Whether the screen shows a view whose whole text is this. */
    protected static boolean shows(Activity activity, String text) {
        return ("\n" + texts(activity)).contains("\n" + text + "\n");
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Returns an activity's result to the screen that asked for it. */
    protected static void answer(Activity screen, Intent request, int result, Intent data) {
        shadowOf(screen).receiveResult(request, result, data);
        settle();
    }

    /** The record of a collection whose field has this value, or null. */
    protected Map<String, Object> record(String collection, String field, Object value) {
        for (Map<String, Object> r : server.records(collection)) {
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))) {
                return r;
            }
        }
        return null;
    }
}
