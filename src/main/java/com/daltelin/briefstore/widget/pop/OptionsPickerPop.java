/*
 * Inflates a title, a fading wheel and cancel/OK buttons, and fills the wheel with the string form
 * of each list element. On OK it closes the sheet first and then reports the wheel's centred
 * index.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.widget.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with one wheel over a list; each item shows its toString(). OK closes the sheet and
 * reports the picked index as options1 (options2 and options3 are always 0).
 */
public class OptionsPickerPop<T> extends BasePop implements View.OnClickListener {
    private TextView tv_title;
    private LoopView loopView;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerPop(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.pop_options_picker, null);
        setContentView(view);
        // Replaces the base popup's full-window size, so the sheet spans the width but only wraps
        // its content's height.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_title = view.findViewById(R.id.options_picker_title);
        loopView = view.findViewById(R.id.options_picker_wheel);
        loopView.setAlphaGradient(true);
        view.findViewById(R.id.options_picker_cancel).setOnClickListener(this);
        view.findViewById(R.id.options_picker_ok).setOnClickListener(this);
    }

    public void setPicker(List<T> list) {
        List<String> items = new ArrayList<>();
        for (T item : list) {
            // String.valueOf turns a null element into the text "null" instead of throwing.
            items.add(String.valueOf(item));
        }
        // setItems also puts the wheel back on the first item and stops any running scroll.
        loopView.setItems(items);
    }

    public void setTitleText(String title) {
        tv_title.setText(title);
    }

    public void setOptionsSelectListener(OnOptionsSelectListener listener) {
        optionsSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the popup, but only OK reports; with an empty list the reported index
        // is 0.
        dismiss();
        if (v.getId() == R.id.options_picker_ok && optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(loopView.getSelectedItem(), 0, 0, v);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
