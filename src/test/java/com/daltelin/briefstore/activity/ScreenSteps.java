package com.daltelin.briefstore.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.AppTest;

import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

/**
 * Steps shared by the screen tests: open a screen from the home menu, tap texts and list rows, read toasts. The
 * screen is tall, so that lists show all their sample rows.
 */
@Config(qualifiers = "w400dp-h4000dp")
public abstract class ScreenSteps extends AppTest {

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

    /** Whether the screen shows a view whose whole text is this. */
    protected static boolean shows(Activity activity, String text) {
        return ("\n" + texts(activity)).contains("\n" + text + "\n");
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
