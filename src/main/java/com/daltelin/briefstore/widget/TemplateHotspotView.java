/*
 * Draws a three-layer circular marker whose colours swap with the view's selected state: a
 * translucent halo, a solid dot, and a ring on the dot's edge. It asks for 24dp square unless the
 * parent constrains it.
 */
package com.daltelin.briefstore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round marker placed over a template picture for one layer: a dot in a halo, drawn in the app
 * colour when the marker is selected. Its natural size is 24dp square.
 */
public class TemplateHotspotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public TemplateHotspotView(Context context) {
        this(context, null);
    }

    public TemplateHotspotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 24dp unless the parent gives an exact size or a smaller at-most limit.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side is used so the circle fits in a non-square view; 72px square gives
        // radius 36, a dot of radius 18 and a ring 4.5px wide.
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isSelected() ? Color.parseColor("#80003784") : Color.parseColor("#80FFFFFF"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(isSelected() ? Color.parseColor("#003784") : Color.WHITE);
        canvas.drawCircle(cx, cy, radius / 2, paint);
        // The ring is stroked on the dot's own edge in the opposite colour, which outlines the dot
        // against the halo.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 8);
        paint.setColor(isSelected() ? Color.WHITE : Color.parseColor("#003784"));
        canvas.drawCircle(cx, cy, radius / 2, paint);
    }
}
