package com.daltelin.briefstore.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the items of a linear list, painted in a colour when one is given. orientation is
 * the list's (LinearLayoutManager.VERTICAL = 1 puts the gap under each item, HORIZONTAL = 0 to its
 * right). By default the last item gets a gap too and the first item none.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int dividerHeight;
    private final Paint paint = new Paint();
    private boolean addLastDivider = true;
    private boolean addTopDivider = false;
    /** Gap before the first item when addTopDivider is set; -1 uses dividerHeight. */
    private int topHeight = -1;
    /** Gap after the last item when addLastDivider is set; -1 uses dividerHeight. */
    private int bottomHeight = -1;

    /**
     * A 1 px light grey line under each item.
     */
    public LinearItemDecoration() {
        this(LinearLayoutManager.VERTICAL, 1, Color.parseColor("#EEEEEE"));
    }

    public LinearItemDecoration(int space) {
        this(LinearLayoutManager.VERTICAL, space);
    }

    public LinearItemDecoration(int orientation, int space) {
        this(orientation, space, Color.TRANSPARENT);
    }

    public LinearItemDecoration(int orientation, int dividerHeight, int color) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(color);
    }

    public LinearItemDecoration setAddLastDivider(boolean addLastDivider) {
        this.addLastDivider = addLastDivider;
        return this;
    }

    public LinearItemDecoration setAddTopDivider(boolean addTopDivider) {
        this.addTopDivider = addTopDivider;
        return this;
    }

    /**
     * Gap before the first item; setting it also turns that gap on.
     */
    public LinearItemDecoration setTopHeight(int topHeight) {
        this.topHeight = topHeight;
        this.addTopDivider = true;
        return this;
    }

    /**
     * Gap after the last item; setting it also turns that gap on.
     */
    public LinearItemDecoration setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
        this.addLastDivider = true;
        return this;
    }

    private int before(int position) {
        if (position == 0 && addTopDivider) {
            return topHeight >= 0 ? topHeight : dividerHeight;
        }
        return 0;
    }

    private int after(int position, int count) {
        if (position == count - 1) {
            if (!addLastDivider) {
                return 0;
            }
            return bottomHeight >= 0 ? bottomHeight : dividerHeight;
        }
        return dividerHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(before(position), 0, after(position, count), 0);
        } else {
            outRect.set(0, before(position), 0, after(position, count));
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint.getColor() == Color.TRANSPARENT) {
            return;
        }
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int before = before(position);
            int after = after(position, count);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int left = child.getLeft() - lp.leftMargin;
                int right = child.getRight() + lp.rightMargin;
                c.drawRect(left - before, child.getTop(), left, child.getBottom(), paint);
                c.drawRect(right, child.getTop(), right + after, child.getBottom(), paint);
            } else {
                int top = child.getTop() - lp.topMargin;
                int bottom = child.getBottom() + lp.bottomMargin;
                c.drawRect(child.getLeft(), top - before, child.getRight(), top, paint);
                c.drawRect(child.getLeft(), bottom, child.getRight(), bottom + after, paint);
            }
        }
    }
}
