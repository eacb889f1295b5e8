/*
 * Item decoration that groups rows by the text a BindItemTextCallback returns for each adapter
 * position. A row starts a new group when its text differs from the previous row's. getItemOffsets
 * reserves headerHeight above each group start, and onDraw paints the header into that space as
 * rows scroll. onDrawOver then paints one more header on top of the list for the group of the
 * first visible child. The callback is queried on every layout and draw pass, so it must answer
 * for any position in range.
 */
package com.daltelin.briefstore.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Group headers for a vertical list: a header strip with the group text sits above the first item
 * of each group (an item whose text differs from the previous item's), and the current group's
 * header stays pinned at the top, pushed up by the next one.
 */
public class HoverItemDecoration extends RecyclerView.ItemDecoration {
    private final BindItemTextCallback callback;
    private final Paint hoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int textPadding;

    public HoverItemDecoration(Context context, BindItemTextCallback callback) {
        this.callback = callback;
        // Header height and text padding are converted from dp to pixels once; at a density of 3,
        // 30 dp gives 90 px and 16 dp gives 48 px.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        hoverPaint.setColor(Color.parseColor("#F5F5F5"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public void setItemHoverPaintColor(int color) {
        hoverPaint.setColor(color);
    }

    public void setTextPaintColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so consecutive rows with null text stay in one
     * group.
     */
    private boolean isGroupFirst(int position) {
        if (position == 0) {
            return true;
        }
        return !TextUtils.equals(callback.getItemText(position - 1), callback.getItemText(position));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isGroupFirst(position)) {
            // Only the top inset is set, so the header occupies space above the child and pushes
            // the row down by headerHeight.
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && isGroupFirst(position)) {
                // The header is drawn in the gap reserved by getItemOffsets, directly above the
                // child's top edge.
                drawHeader(c, parent, child.getTop() - headerHeight, callback.getItemText(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The pinned header normally sits at the list's top padding.
        int top = parent.getPaddingTop();
        // When the next item starts another group, its header pushes the pinned one up.
        if (position + 1 < state.getItemCount() && isGroupFirst(position + 1)) {
            // Example: with headerHeight 90 and the first child's bottom at 50, top becomes -40,
            // so the pinned header slides up as the next group's header arrives beneath it.
            top = Math.min(top, first.getBottom() - headerHeight);
        }
        drawHeader(c, parent, top, callback.getItemText(position));
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, String text) {
        // The strip spans the list's width inside its horizontal padding.
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, hoverPaint);
        if (text != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their average from the
            // strip's middle centres the glyphs vertically.
            float baseline = top + headerHeight / 2f - (fm.ascent + fm.descent) / 2f;
            c.drawText(text, parent.getPaddingLeft() + textPadding, baseline, textPaint);
        }
    }

    public interface BindItemTextCallback {
        String getItemText(int position);
    }
}
