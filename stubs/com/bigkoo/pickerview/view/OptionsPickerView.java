// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by Maven Central): only the members this app calls, written from its call sites.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/** One to three linked wheels: the second lists the children of the first's selection, the third those of the second's. */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final int[] selected = new int[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        // Only option1 sets the starting selection here, so the second and third wheels start at
        // 0. The library also applies option2 and option3 from setSelectOptions.
        selected[0] = options.option1;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheelsLayout.removeAllViews();
        int columns = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        for (int i = 0; i < 3; i++) {
            wheels[i] = null;
        }
        for (int i = 0; i < columns; i++) {
            final int column = i;
            wheels[i] = newWheel();
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged(column, newVal);
                }
            });
        }
        refresh();
    }

    private void onWheelChanged(int column, int value) {
        selected[column] = value;
        if (mPickerOptions.isRestoreItem) {
            for (int i = column + 1; i < 3; i++) {
                selected[i] = 0;
            }
        }
        refresh();
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(selected[0], selected[1], selected[2]);
        }
    }

    private void refresh() {
        selected[0] = fill(wheels[0], texts(items1), selected[0], mPickerOptions.cyclic1);
        if (wheels[1] != null) {
            selected[1] = fill(wheels[1], texts(at(items2, selected[0])), selected[1], mPickerOptions.cyclic2);
        }
        if (wheels[2] != null) {
            selected[2] = fill(wheels[2], texts(at(at(items3, selected[0]), selected[1])), selected[2], mPickerOptions.cyclic3);
        }
    }

    private static <X> X at(List<X> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private static String[] texts(List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[n];
        for (int i = 0; i < n; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }

    @Override
    protected void returnData() {
        for (int i = 0; i < 3; i++) {
            if (wheels[i] != null) {
                selected[i] = wheels[i].getValue();
            }
        }
        if (mPickerOptions.optionsSelectListener != null) {
            // Passes the submit button as the view. The library passes the view handed to
            // show(View), or null after show().
            mPickerOptions.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], btnSubmit);
        }
    }
}
