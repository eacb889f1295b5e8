/*
 * Item decoration that computes the offsets of each cell from the GridLayoutManager's
 * SpanSizeLookup, so cells spanning several columns are handled as well as single ones.
 * getItemOffsets sets the gaps, and onDraw fills the space between each child and its decorated
 * bounds with the paint colour; it draws nothing when the colour is transparent. The three setters
 * return this for chaining and only affect the outer rows, so set them before the decoration is
 * added to the list.
 */
package com.daltelin.briefstore.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a GridLayoutManager list, painted in a colour when one is given:
 * horizontalSpace between columns (shared so every column keeps the same width), verticalSpace
 * between rows. There is no gap at the outer left and right edges, none above the first row
 * unless setAddTopDivider(true), and none under the last row unless setAddBottomDivider(true) or
 * setBottomHeight(..).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final Paint paint = new Paint();
    private boolean addTopDivider = false;
    private boolean addBottomDivider = false;
    /** Gap under the last row; -1 means decided by addBottomDivider. */
    private int bottomHeight = -1;

    /**
     * Uses the same gap in both directions, with nothing painted.
     */
    public GridItemDecoration(int space) {
        this(space, space);
    }

    public GridItemDecoration(int horizontalSpace, int verticalSpace) {
        this(horizontalSpace, verticalSpace, Color.TRANSPARENT);
    }

    /**
     * The colour is kept only in the paint; Color.TRANSPARENT doubles as the no-drawing flag that
     * onDraw checks.
     */
    public GridItemDecoration(int horizontalSpace, int verticalSpace, int color) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        paint.setColor(color);
    }

    public GridItemDecoration setAddTopDivider(boolean addTopDivider) {
        this.addTopDivider = addTopDivider;
        return this;
    }

    public GridItemDecoration setAddBottomDivider(boolean addBottomDivider) {
        this.addBottomDivider = addBottomDivider;
        return this;
    }

    public GridItemDecoration setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed have no adapter position, and other layout managers have no span
        // data, so both get no offsets.
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        int spanCount = manager.getSpanCount();
        int spanIndex = lookup.getSpanIndex(position, spanCount);
        int spanSize = lookup.getSpanSize(position);
        int row = lookup.getSpanGroupIndex(position, spanCount);
        // Row index of the last adapter item, used to tell whether this cell sits in the bottom
        // row.
        int lastRow = lookup.getSpanGroupIndex(state.getItemCount() - 1, spanCount);

        // Column gaps are split so each cell gives up horizontalSpace*(spanCount-1)/spanCount in
        // total. Example with 3 columns and horizontalSpace 30: column 0 gets left 0 and right 20,
        // column 1 gets left 10 and right 10, column 2 gets left 20 and right 0. Each gap between
        // neighbours is then 30, and every column loses 20.
        int left = spanIndex * horizontalSpace / spanCount;
        int right = horizontalSpace - (spanIndex + spanSize) * horizontalSpace / spanCount;
        int top = row == 0 && addTopDivider ? verticalSpace : 0;
        int bottom;
        if (row == lastRow) {
            // A non-negative bottomHeight takes precedence over addBottomDivider for the last row.
            bottom = bottomHeight >= 0 ? bottomHeight : (addBottomDivider ? verticalSpace : 0);
        } else {
            bottom = verticalSpace;
        }
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint.getColor() == Color.TRANSPARENT || parent.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = manager.getDecoratedLeft(child);
            int top = manager.getDecoratedTop(child);
            int right = manager.getDecoratedRight(child);
            int bottom = manager.getDecoratedBottom(child);
            // The decorated bounds include the offsets, so these four rectangles paint the strips
            // between the child's edges and those bounds: above, below, left and right.
            c.drawRect(left, top, right, child.getTop(), paint);
            c.drawRect(left, child.getBottom(), right, bottom, paint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }
}
