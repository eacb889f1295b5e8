package com.daltelin.briefstore.activity.cases;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.service.DownService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
        later(1100);
        tapMenu(main, entry);
        later(300);
        return follow();
    }

    protected static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    protected static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Taps the view that shows the text, laying the view tree out first if the text is not on a view yet. */
    protected static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 480, root.getMeasuredHeight());
            view = findText(root, text);
        }
        tap(view);
    }

    /** Taps the view (or the nearest clickable parent), then lets requests and short delays run out. */
    protected static void tap(View view) {
        later(1100);
        click(clickable(view));
        later(300);
    }

    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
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

    protected static View shownPopup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop == null || !pop.isShowing() ? null : pop.getContentView();
    }

}
