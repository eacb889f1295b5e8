/*
 * Six wheels hold year through second in values[]. refresh recomputes each wheel's list from a
 * given level downward, so that earlier wheels bound later ones and the whole date stays within
 * startDate..endDate. A wheel change stores the new value, rebuilds only the wheels below it, then
 * builds a Calendar from values[] for the listener. setType only changes visibility, so hidden
 * wheels still keep and clamp their values.
 */
package com.daltelin.briefstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.daltelin.briefstore.widget.loopview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date/time picker made of six wheels: year, month, day, hour, minute, second. setType chooses
 * the visible wheels (year, month and day by default). Values outside the range given to
 * setRangDate cannot be picked; every change of a wheel reports the picked date.
 */
public class TimePicker extends LinearLayout {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final LoopView[] wheels = new LoopView[6];
    /** Picked value of each wheel, in Calendar units (months from 0). */
    private final int[] values = new int[6];
    /** Value shown at index 0 of each wheel. */
    private final int[] mins = new int[6];
    private Calendar startDate;
    private Calendar endDate;
    private OnTimeSelectChangeListener timeSelectChangeListener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1, 0, 0, 0);
        endDate = Calendar.getInstance();
        endDate.set(2100, 11, 31, 23, 59, 59);
        for (int i = 0; i < wheels.length; i++) {
            final int level = i;
            LoopView wheel = new LoopView(context);
            wheel.setOnItemSelectedListener(new LoopView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // The index is relative to the wheel's first shown value, e.g. a day wheel
                    // starting at 15 reports index 3 for day 18.
                    values[level] = mins[level] + index;
                    // Only the lower wheels are rebuilt, so the touched wheel keeps its list and
                    // position while, for example, the day is re-clamped to a new month's length.
                    refresh(level + 1);
                    if (timeSelectChangeListener != null) {
                        timeSelectChangeListener.onTimeSelectChanged(getCalendar().getTime());
                    }
                }
            });
            // Zero width with weight 1 makes the visible wheels share the width equally, and GONE
            // wheels take no space.
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
        setType(new boolean[]{true, true, true, false, false, false});
        setDate(Calendar.getInstance());
    }

    /**
     * Six flags for year, month, day, hour, minute and second; false hides that wheel.
     */
    public void setType(boolean[] type) {
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
    }

    public void setDate(Calendar date) {
        for (int i = 0; i < values.length; i++) {
            values[i] = date.get(FIELDS[i]);
        }
        refresh(0);
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        // The bounds are copied, so later changes to the caller's calendars do not move the range;
        // refresh pulls the picked values into the new range.
        this.startDate = (Calendar) startDate.clone();
        this.endDate = (Calendar) endDate.clone();
        refresh(0);
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        for (LoopView wheel : wheels) {
            wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        }
    }

    public void setAlphaGradient(boolean alphaGradient) {
        for (LoopView wheel : wheels) {
            wheel.setAlphaGradient(alphaGradient);
        }
    }

    public void setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        timeSelectChangeListener = listener;
    }

    private Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the milliseconds and every field not set below, so the result carries
        // exactly the six wheel values.
        calendar.clear();
        calendar.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        return calendar;
    }

    /**
     * Rebuilds the wheels from level down. A wheel's bounds are the range's start or end values
     * only while every wheel above it sits on the start or end value.
     */
    private void refresh(int from) {
        for (int level = from; level < wheels.length; level++) {
            // For the year wheel the inner loop is empty and both flags stay true, so its list
            // always runs from the start year to the end year.
            boolean atStart = true;
            boolean atEnd = true;
            for (int upper = 0; upper < level; upper++) {
                atStart &= values[upper] == startDate.get(FIELDS[upper]);
                atEnd &= values[upper] == endDate.get(FIELDS[upper]);
            }
            // Example: with a range starting on 15 March, a picked start year and month value 2
            // make the day wheel start at 15; any other month starts it at 1.
            int min = atStart ? startDate.get(FIELDS[level]) : minOf(level);
            int max = atEnd ? endDate.get(FIELDS[level]) : maxOf(level);
            // The clamp runs top-down, so by the time the day wheel asks maxOf for its month's
            // length, the year and month are already in range.
            values[level] = Math.max(min, Math.min(values[level], max));
            List<String> items = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                // Month values are 0 to 11 but are shown as 1 to 12, and every field except the
                // year gets two digits, so month value 2 shows as 03 with its label.
                int shown = level == 1 ? v + 1 : v;
                items.add((level == 0 ? String.valueOf(shown) : String.format("%02d", shown)) + LABELS[level]);
            }
            mins[level] = min;
            wheels[level].setItems(items);
            wheels[level].setCurrentPosition(values[level] - min);
        }
    }

    private int minOf(int level) {
        return level == 2 ? 1 : 0;
    }

    private int maxOf(int level) {
        switch (level) {
            case 0:
                return endDate.get(Calendar.YEAR);
            case 1:
                return 11;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1], 1);
                // The bare first day of the picked month gives its actual day count, e.g. 29 for
                // February of a leap year.
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }
}
