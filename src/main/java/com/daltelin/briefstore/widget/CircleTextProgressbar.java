/*
 * Draws a filled inner circle, an outline ring and a progress arc around the TextView's centred
 * text, and forces a square size. start() resets progress and posts progressChangeTask. The task
 * adds one step, redraws, passes the stored what and the new progress to the listener, and reposts
 * itself after timeMillis / 100 until progress reaches 100. The task runs on the view's message
 * queue, and onDetachedFromWindow removes it.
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
 * Round text button with a ring that fills up over timeMillis once start() is called (the splash
 * screen's skip button). Each step reports (what, progress) with progress going 1..100.
 */
public class CircleTextProgressbar extends AppCompatTextView {

    public enum ProgressType {
        COUNT
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int outLineColor = Color.BLACK;
    private int outLineWidth;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.BLUE;
    private int progressLineWidth;
    private ProgressType progressType = ProgressType.COUNT;
    /**
     * Total fill time. Each of the 100 steps waits timeMillis / 100 ms, e.g. 3000 gives 30 ms
     * steps.
     */
    private long timeMillis = 3000;
    private int progress;
    private int listenerWhat;
    private OnCountdownProgressListener countdownProgressListener;

    private final Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy of this task, so only one chain of steps advances
            // progress.
            removeCallbacks(this);
            progress++;
            invalidate();
            if (countdownProgressListener != null) {
                countdownProgressListener.onProgress(listenerWhat, progress);
            }
            // Stops reposting at 100, so the listener's last call carries progress 100.
            if (progress < 100) {
                postDelayed(this, timeMillis / 100);
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        outLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        progressLineWidth = outLineWidth * 3;
        setGravity(Gravity.CENTER);
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        invalidate();
    }

    /**
     * Read each time a step is posted, so a fill already running switches to the new step length.
     */
    public void setTimeMillis(int timeMillis) {
        this.timeMillis = timeMillis;
    }

    /**
     * what is passed back unchanged in every onProgress call, so one listener can tell several
     * bars apart.
     */
    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        listenerWhat = what;
        countdownProgressListener = listener;
    }

    /**
     * Restarts the ring from 0.
     */
    public void start() {
        // Cancels a running fill before resetting, so a second start restarts the ring instead of
        // running two chains.
        removeCallbacks(progressChangeTask);
        progress = 0;
        invalidate();
        postDelayed(progressChangeTask, timeMillis / 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressChangeTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides take the larger one, e.g. text measured at 120x60 becomes 120x120, so the
        // circle can hold the whole label.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side is used so the circle fits even if the parent forces a non-square
        // size.
        float radius = Math.min(cx, cy);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        // The fill ends at the outline's inner edge.
        canvas.drawCircle(cx, cy, radius - outLineWidth, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        // A stroke is centred on its path, so radius minus half the width keeps the outline inside
        // the view.
        canvas.drawCircle(cx, cy, radius - outLineWidth / 2f, paint);

        // The text is drawn after the circles so it sits on the fill, and before the arc.
        super.onDraw(canvas);

        // The arc's stroke centre sits outLineWidth plus half its own width in from the edge. With
        // a 1dp outline and a 3dp line at density 2, that is 2 + 3 = 5px.
        float inset = outLineWidth + progressLineWidth / 2f;
        arcRect.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(progressColor);
        // Starts at 12 o'clock (-90 degrees) and sweeps clockwise, e.g. progress 25 draws 90
        // degrees.
        canvas.drawArc(arcRect, -90, 360f * progress / 100, false, paint);
    }
}
