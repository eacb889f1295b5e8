/*
 * Month-picking popup built around a TimePicker that shows only its first two columns. Each scroll
 * of the wheel is stored in selectDate through onTimeSelectChanged. OK dismisses the popup and
 * hands selectDate to OnTimeSelectListener, and Cancel dismisses it and notifies OnCancelListener.
 * Both listeners are optional and can be set at any time after construction.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class MonthPop extends BasePop implements View.OnClickListener, OnTimeSelectChangeListener {
    private TextView tv_cancel;
    private TextView tv_ok;
    private com.daltelin.briefstore.widget.TimePicker timePicker;
    private Calendar startTime;
    private Calendar endTime;
    private Date selectDate;

    public MonthPop(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.window_month, null);
        setContentView(view);

        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);
        timePicker = view.findViewById(R.id.timePicker);


        timePicker.setLineSpacingMultiplier(2);
        timePicker.setAlphaGradient(true);
        // Only the first two of the six column flags are true; the others are hidden.
        timePicker.setType(new boolean[]{true, true, false, false, false, false});

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        timePicker.setTimeSelectChangeListener(this);

        startTime = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is the first month. The hour, minute and second of
        // startTime stay at the current time because set only changes year, month and day.
        startTime.set(2000,0,1);
        endTime = Calendar.getInstance();
        timePicker.setRangDate(startTime, endTime);
        timePicker.setDate(endTime);
        // selectDate starts at the upper bound, so pressing OK without touching the wheel returns
        // the current time. Later wheel changes overwrite it.
        selectDate = endTime.getTime();
    }


    @Override
    protected boolean isTransparency() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                if (onCancelListener != null)
                    onCancelListener.onCancel();
                break;
            case R.id.tv_ok:
                // The popup is dismissed before the listener runs, so the callback sees it already
                // closed.
                dismiss();
                if(onTimeSelectListener != null)
                    onTimeSelectListener.onTimeSelect(selectDate);
                break;
        }
    }

    @Override
    public void onTimeSelectChanged(Date date) {
        selectDate = date;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnTimeSelectListener{
        void onTimeSelect(Date date);
    }

    public interface OnCancelListener{
        void onCancel();
    }

    /**
     * Both listeners stay null until set; onClick checks for null before calling either one.
     */
    private OnTimeSelectListener onTimeSelectListener;
    private OnCancelListener onCancelListener;
}
