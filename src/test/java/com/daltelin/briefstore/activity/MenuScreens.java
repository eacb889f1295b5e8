package com.daltelin.briefstore.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.AppTest;

/** Drives the app's screens by what they show: menu entries, texts, rows, dialogs and popups. */
public abstract class MenuScreens extends AppTest {

    protected static void row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        row(list, position);
    }

    protected static void row(RecyclerView list, int position) {
        click(rowView(list, position));
    }

    /** The texts of one row of the list, in view order. */
    protected static String rowTexts(RecyclerView list, int position) {
        return texts(rowView(list, position));
    }

    private static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Brings a screen back to the front, as when the screen it opened closes. */
    protected static void resume(Activity screen) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
        settle();
    }

    /** The texts that the screen shows once its pending layout has run. */
    protected static String shown(Activity screen) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        return texts(screen);
    }

    /** Clicks a view inside a row of the list. */
    protected static void rowChild(RecyclerView list, int position, int id) {
        click(rowView(list, position).findViewById(id));
    }

    /** Turns the open picker's wheels to the given rows and presses its submit button. */
    protected static void pick(Activity screen, int... rows) {
        NumberPicker first = find(screen.getWindow().getDecorView(), NumberPicker.class);
        assertNotNull("no picker", first);
        ViewGroup wheels = (ViewGroup) first.getParent();
        for (int i = 0; i < rows.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(rows[i]);
        }
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) wheels.getParent()).getChildAt(0);
        click(titleBar.getChildAt(titleBar.getChildCount() - 1));
    }
}
