/*
 * Shows a popup where the user picks a date range with one shared wheel picker. Tapping the start
 * row or the end row chooses which of two Calendar fields the wheel edits. Each wheel change is
 * then written into that field and into its yyyy-MM-dd label. The isStart flag alone decides the
 * target, so the row highlight, the wheel position and the written field stay in step only because
 * each switch updates all three together. Confirming hands both dates to the registered listener
 * in ascending order, and cancelling dismisses the popup and notifies the cancel listener.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFramePicker2 extends BasePop implements View.OnClickListener, OnTimeSelectChangeListener {
    private TextView tv_cancel;
    private TextView tv_ok;
    private LinearLayout ll_start_time;
    private TextView tv_start_time;
    private LinearLayout ll_end_time;
    private TextView tv_end_time;
    private TimePicker timePicker;
    /**
     * Used for both row labels and every wheel change, so the labels show day precision even
     * though the Calendars also carry time of day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private Calendar startTime;
    private Calendar endTime;
    private Calendar selectTime;
    /**
     * True while the wheel edits startTime; the constructor selects the start row to match this
     * initial value.
     */
    private boolean isStart = true;

    public DateFramePicker2(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.window_data_frame2, null);
        setContentView(view);
        this.tv_cancel = view.findViewById(R.id.tv_cancel);
        this.tv_ok = view.findViewById(R.id.tv_ok);
        this.ll_start_time = view.findViewById(R.id.ll_start_time);
        this.tv_start_time = view.findViewById(R.id.tv_start_time);
        this.ll_end_time = view.findViewById(R.id.ll_end_time);
        this.tv_end_time = view.findViewById(R.id.tv_end_time);
        this.timePicker = view.findViewById(R.id.timePicker);
        this.timePicker.setLineSpacingMultiplier(2);
        this.timePicker.setAlphaGradient(true);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        timePicker.setTimeSelectChangeListener(this);
        // Both ends begin at the current moment, so confirming without any change reports the same
        // instant twice.
        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        selectTime = Calendar.getInstance();
        // Serves as the fixed lower bound of the wheel; Calendar months are zero-based. The upper
        // bound passed next is the current time held by startTime.
        selectTime.set(2020, 10, 1);
        timePicker.setRangDate(selectTime, startTime);
        timePicker.setDate(startTime);
        tv_start_time.setText(dateFormat.format(startTime.getTime()));
        tv_end_time.setText(dateFormat.format(endTime.getTime()));
        ll_start_time.setSelected(true);
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                if (this.onCancelListener != null) {
                    onCancelListener.onCancel();
                }
                break;
            case R.id.ll_start_time:
                // Switching loads the stored start value into the wheel, so later wheel changes
                // continue from it rather than from the value the end row left showing.
                if (!isStart) {
                    isStart = true;
                    ll_start_time.setSelected(true);
                    ll_end_time.setSelected(false);
                    timePicker.setDate(startTime);
                }
                break;
            case R.id.ll_end_time:
                if (isStart) {
                    isStart = false;
                    ll_start_time.setSelected(false);
                    ll_end_time.setSelected(true);
                    timePicker.setDate(endTime);
                }
                break;
            case R.id.tv_ok:
                if (onTimeSelectListener != null) {
                    // Orders the pair so the callback's first argument is never later than the
                    // second; if the user set start after end, the two are passed swapped. With no
                    // listener the popup just closes.
                    if (this.startTime.getTimeInMillis() > endTime.getTimeInMillis()) {
                        onTimeSelectListener.onTimeSelect(endTime.getTime(), startTime.getTime());
                    } else {
                        onTimeSelectListener.onTimeSelect(startTime.getTime(), endTime.getTime());
                    }
                }
                this.dismiss();
                break;
        }
    }

    @Override
    public void onTimeSelectChanged(Date date) {
        // Writes into whichever end is active; the wheel keeps no per-row state, so these
        // Calendars are the only store of the chosen dates.
        if (isStart) {
            startTime.setTime(date);
            tv_start_time.setText(dateFormat.format(date));
        } else {
            endTime.setTime(date);
            tv_end_time.setText(dateFormat.format(date));
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date start, Date end);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private OnTimeSelectListener onTimeSelectListener;

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    /**
     * Cancel notifications use the listener type declared in MonthPop, not the nested interface
     * above.
     */
    private MonthPop.OnCancelListener onCancelListener;

    public void setOnCancelListener(MonthPop.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

}
