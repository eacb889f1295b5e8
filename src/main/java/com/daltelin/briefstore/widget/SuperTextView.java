/*
 * Draws a 1dp rounded outline with fully round ends behind centred text; setStrokeColor changes
 * the outline colour and redraws the view.
 */
package com.daltelin.briefstore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text with a rounded outline whose colour is set with setStrokeColor.
 */
public class SuperTextView extends AppCompatTextView {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        strokePaint.setColor(Color.parseColor("#003784"));
        setGravity(Gravity.CENTER);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokePaint.getStrokeWidth() / 2;
        // A stroke is centred on its path, so insetting the rectangle by half the stroke width
        // keeps the whole line inside the view instead of cutting half of it off at the border.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // Half the height gives semicircular ends, e.g. a view 40px tall with a 2px stroke gets a
        // rectangle 38px high and a radius of 19.
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
        // The outline is drawn first, so the text lies on top of it.
        super.onDraw(canvas);
    }
}
