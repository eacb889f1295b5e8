// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by Maven Central): only the members this app calls, written from its call sites.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/** Wheels for the enabled parts of year, month, day, hour, minute, second, kept inside the range set on the builder. */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final int[] value = new int[6];
    private final int[] start = new int[6];
    private final int[] end = new int[6];
    private final int[] low = new int[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar startDate = options.startDate;
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        Calendar endDate = options.endDate;
        if (endDate == null) {
            endDate = Calendar.getInstance();
            endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        if (date.before(startDate)) {
            date = startDate;
        } else if (date.after(endDate)) {
            date = endDate;
        }
        for (int i = 0; i < 6; i++) {
            start[i] = startDate.get(FIELDS[i]);
            end[i] = endDate.get(FIELDS[i]);
            value[i] = date.get(FIELDS[i]);
            if (i < options.type.length && options.type[i]) {
                final int field = i;
                wheels[i] = newWheel();
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        value[field] = low[field] + newVal;
                        refresh();
                    }
                });
            }
        }
        refresh();
    }

    /** Narrows each part to what the range allows given the parts before it, and redraws the wheels. */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int lo = atStart ? start[i] : (i == 2 ? 1 : 0);
            int hi = atEnd ? end[i] : maximum(i);
            if (i == 2) {
                hi = Math.min(hi, maximum(2));
            }
            value[i] = Math.max(lo, Math.min(value[i], hi));
            low[i] = lo;
            if (wheels[i] != null) {
                String label = mPickerOptions.labels[i] == null ? "" : mPickerOptions.labels[i];
                String[] items = new String[hi - lo + 1];
                for (int v = lo; v <= hi; v++) {
                    items[v - lo] = (i == 1 ? v + 1 : v) + label;
                }
                // Time wheels never wrap in this stub. The library lets them wrap when the builder
                // sets isCyclic(true).
                fill(wheels[i], items, value[i] - lo, false);
            }
            atStart &= value[i] == start[i];
            atEnd &= value[i] == end[i];
        }
    }

    private int maximum(int i) {
        switch (i) {
            case 1:
                return 11;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(value[0], value[1], 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    @Override
    protected void returnData() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                value[i] = low[i] + wheels[i].getValue();
            }
        }
        if (mPickerOptions.timeSelectListener != null) {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(value[0], value[1], value[2], value[3], value[4], value[5]);
            // Hands over the submit button as the view. The library passes the view handed to
            // show(View), or null after show().
            mPickerOptions.timeSelectListener.onTimeSelect(picked.getTime(), btnSubmit);
        }
    }
}
