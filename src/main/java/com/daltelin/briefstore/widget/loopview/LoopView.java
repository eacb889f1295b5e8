/*
 * Draws up to seven text items around a middle band, scrolled totalScrollY pixels past
 * initPosition. A drag changes totalScrollY within the list. Release schedules
 * SmoothScrollTimerTask on a shared background thread with the offset to the nearest item
 * boundary. The main-thread handler redraws on every message and, on MSG_SELECTED, posts
 * OnItemSelectedRunnable after 200 ms. setItems and setCurrentPosition cancel any running scroll
 * and reset totalScrollY to 0.
 */
package com.daltelin.briefstore.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Vertical wheel of text items. The item under the middle line is the selection. totalScrollY is
 * the distance scrolled from initPosition in pixels; after a drag the wheel snaps to the nearest
 * item through SmoothScrollTimerTask, and OnItemSelectedRunnable reports the item it stops on.
 */
public class LoopView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SELECTED = 3000;

    /**
     * One daemon thread is shared by every wheel, so it never keeps the process alive, and the
     * tasks of different wheels run one after another.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "LoopView");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Volatile because the view is handed to tasks running on the scheduler thread.
     */
    volatile int totalScrollY;
    OnItemSelectedListener onItemSelectedListener;
    /**
     * Bound to the main looper, so messages sent from the scheduler thread lead to invalidate on
     * the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
            if (msg.what == MSG_SELECTED && onItemSelectedListener != null) {
                postDelayed(new OnItemSelectedRunnable(LoopView.this), 200L);
            }
        }
    };

    private volatile ScheduledFuture<?> future;
    private final List<String> items = new ArrayList<>();
    private int initPosition;
    private final int itemsVisible = 5;
    private float lineSpacingMultiplier = 2.0f;
    private boolean alphaGradient;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int centerTextColor = 0xFF333333;
    private int outerTextColor = 0xFFAAAAAA;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(1);
    }

    public void setItems(List<String> list) {
        cancelFuture();
        items.clear();
        items.addAll(list);
        initPosition = 0;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * Moves the wheel to index without reporting it to the listener.
     */
    public void setCurrentPosition(int index) {
        cancelFuture();
        // Clamped into the list; with no items the upper bound is -1 and the result is 0.
        initPosition = Math.max(0, Math.min(index, items.size() - 1));
        totalScrollY = 0;
        invalidate();
    }

    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        // Example: initPosition 1, item height 40 and totalScrollY 90 give 1 + round(2.25) = 3.
        int index = initPosition + Math.round((float) totalScrollY / getItemHeight());
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
        invalidate();
    }

    /**
     * Items fade out towards the top and bottom edges.
     */
    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    synchronized void cancelFuture() {
        ScheduledFuture<?> running = future;
        if (running != null) {
            // cancel(false) does not interrupt a task that is already running. Both methods are
            // synchronized, so the future is swapped in one step.
            running.cancel(false);
            future = null;
        }
    }

    private synchronized void smoothScroll(int offset) {
        cancelFuture();
        // Runs at once, then again 10 ms after each run ends, until it is cancelled.
        future = EXECUTOR.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    private int getItemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The minimum of 1 keeps the integer floorDiv and floorMod in onDraw and onTouchEvent from
        // dividing by zero.
        return Math.max(1, (int) ((fm.descent - fm.ascent) * lineSpacingMultiplier));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * itemsVisible + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (items.isEmpty()) {
            return;
        }
        int scrollY = totalScrollY;
        // floorDiv and the remainder also work for negative scroll, e.g. height 40 and scroll -30
        // give base -1 and frac 10. The item one above initPosition is then drawn 10px above the
        // centre.
        int base = Math.floorDiv(scrollY, itemHeight);
        int frac = scrollY - base * itemHeight;
        int half = itemsVisible / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts each item by half the text height so it is vertically centred on its y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + base + k;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + k * itemHeight - frac;
            float distance = Math.abs(y - centerY);
            // setColor also resets alpha to the colour's opaque value, so the gradient below must
            // come after it.
            textPaint.setColor(distance < itemHeight / 2f ? centerTextColor : outerTextColor);
            if (alphaGradient) {
                // Alpha falls linearly to 0 at three item heights from the centre, e.g. two items
                // away gives 255/3 = 85.
                float ratio = 1f - distance / (half * itemHeight);
                textPaint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, ratio))));
            }
            canvas.drawText(items.get(index), getWidth() / 2f, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                // Scroll is limited so the centre item stays in the list, e.g. initPosition 2 of 5
                // items at height 40 allows -80..80.
                int min = -initPosition * itemHeight;
                int max = (items.size() - 1 - initPosition) * itemHeight;
                totalScrollY = (int) Math.max(min, Math.min(max, totalScrollY + dy));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest item: a remainder of more than half an item goes forward.
                int mod = Math.floorMod(totalScrollY, itemHeight);
                // Example: height 40 and scroll 90 leave mod 10, so the wheel scrolls back 10;
                // scroll 110 leaves 30 and scrolls on 10. floorMod keeps mod in 0..39 for negative
                // scroll too.
                smoothScroll(mod > itemHeight / 2 ? itemHeight - mod : -mod);
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the scheduled task so it does not keep running for a detached view.
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
