/*
 * Shows a popup for choosing a start day and an end day with one wheel picker shared by both
 * fields. isStart decides which Calendar the wheel is editing; tapping a field switches the mode
 * and loads that field's Calendar into the wheel. onTimeSelectChanged writes each wheel change
 * into the active Calendar and its label. OK passes the two days to the listener, earlier one
 * first, then closes the popup.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间区间选择
 */
public class DateFramePicker extends BasePop implements View.OnClickListener,OnTimeSelectChangeListener {
    private TextView tv_cancel;
    private TextView tv_ok;
    private TimePicker timePicker;
    /**
     * startTime and endTime both begin at the current time; selectTime is used only as the lower
     * bound of the picker's range.
     */
    private Calendar startTime, endTime,selectTime;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private boolean isStart = true;
    private LinearLayout ll_start_time, ll_end_time;
    private TextView tv_start_time, tv_end_time;
    private OnTimeSelectListener onTimeSelectListener;
    public DateFramePicker(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.window_data_frame, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);
        ll_start_time = view.findViewById(R.id.ll_start_time);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        ll_end_time = view.findViewById(R.id.ll_end_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        timePicker = view.findViewById(R.id.timePicker);
        timePicker.setLineSpacingMultiplier(2.0f);
        timePicker.setAlphaGradient(true);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        timePicker.setTimeSelectChangeListener(this);

        startTime=Calendar.getInstance();
        endTime=Calendar.getInstance();
        selectTime=Calendar.getInstance();
        // Sets a fixed calendar day while keeping the current time of day; Calendar months count
        // from zero.
        selectTime.set(2020,10,1);
        // The wheel ranges from that fixed day up to now, and opens on now in start mode.
        timePicker.setRangDate(selectTime,startTime);
        timePicker.setDate(startTime);
        tv_start_time.setText(dateFormat.format (startTime.getTime ()));
        tv_end_time.setText(dateFormat.format (endTime.getTime ()));
        // Highlights the start field to match isStart being true.
        ll_start_time.setSelected(true);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_end_time:
                // Acts only when switching modes, so tapping the active field again does not reset
                // the wheel.
                if (isStart) {
                    isStart = false;
                    ll_start_time.setSelected(false);
                    ll_end_time.setSelected(true);
                    timePicker.setDate(endTime);
                }
                break;
            case R.id.ll_start_time:
                if (!isStart) {
                    isStart = true;
                    ll_start_time.setSelected(true);
                    ll_end_time.setSelected(false);
                    timePicker.setDate(startTime);
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // Without a listener, OK just closes the popup.
                if (onTimeSelectListener!=null){
                    // The pair is swapped when start is later than end; equal times are passed as
                    // they are.
                    if (startTime.getTimeInMillis()>endTime.getTimeInMillis()){
                        onTimeSelectListener.onTimeSelect(endTime.getTime(),startTime.getTime());
                    }else {
                        onTimeSelectListener.onTimeSelect(startTime.getTime(),endTime.getTime());
                    }
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onTimeSelectChanged(Date date) {
        // Only the active field's Calendar and label change; the other one keeps its last value.
        if (isStart){
            startTime.setTime (date);
            tv_start_time.setText(dateFormat.format (date));
        }else {
            endTime.setTime (date);
            tv_end_time.setText(dateFormat.format (date));
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    /**
     * Receives the chosen range with date_start never later than date_end.
     */
    public interface OnTimeSelectListener{
        void onTimeSelect(Date date_start,Date date_end);
    }
}
