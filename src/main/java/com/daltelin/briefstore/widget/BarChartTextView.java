/*
 * Draws a filled bar from the left padding, sized to the present / max share of the free width,
 * then draws present rounded to two decimals just past the bar's end. setMax and setPresent store
 * the value and redraw. onDraw builds the label first because its width is taken out of the bar's
 * space.
 */
package com.daltelin.briefstore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Horizontal bar whose length is present / max of the view's width (minus room for the label),
 * followed by the value as text.
 */
public class BarChartTextView extends AppCompatTextView {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int gap;
    private double max;
    private double present;

    public BarChartTextView(Context context) {
        this(context, null);
    }

    public BarChartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#003784"));
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setMax(double max) {
        this.max = max;
        invalidate();
    }

    public void setPresent(double present) {
        this.present = present;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // HALF_UP to two places, then trailing zeros stripped: 3.456 gives 3.46, 2.50 gives 2.5,
        // 4.0 gives 4.
        String label = new BigDecimal(present).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        float labelWidth = textPaint.measureText(label);
        float left = getPaddingLeft();
        // Reserves the label width plus the 4dp gap so the label still fits to the right of a full
        // bar.
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - labelWidth - gap;
        // The ratio is clamped to 0..1 and is 0 when max is not positive. E.g. present 30, max 120
        // and available 400 give a 100px bar.
        float ratio = max > 0 ? (float) Math.max(0, Math.min(1, present / max)) : 0;
        float barRight = left + Math.max(0, available) * ratio;
        canvas.drawRect(left, getPaddingTop(), barRight, getHeight() - getPaddingBottom(), barPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically. Ascent is negative, so subtracting half of ascent plus
        // descent moves the baseline down to the middle.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(label, barRight + gap, baseline, textPaint);
    }
}
