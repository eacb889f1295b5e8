// Stand-in for StickyDecoration (com.gavin.com.library, not served by Maven Central): only the members this app calls, written from its call sites.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Leaves room above the first item of each group and draws the group's header view there; the header of the group at
 * the top sticks until the next group pushes it up. Taps on a drawn header go to the OnGroupClickListener.
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener groupListener;
    private final OnGroupClickListener clickListener;
    private final int groupHeight;
    private final int groupBackground;
    private final int divideColor;
    private final int divideHeight;
    private final SparseArray<View> groupViews = new SparseArray<>();
    private final List<Header> drawnHeaders = new ArrayList<>();
    private final Paint paint = new Paint();
    private RecyclerView attachedTo;

    private static class Header {
        final int position;
        final View view;
        final Rect rect;

        Header(int position, View view, Rect rect) {
            this.position = position;
            this.view = view;
            this.rect = rect;
        }
    }

    private PowerfulStickyDecoration(Builder builder) {
        groupListener = builder.groupListener;
        clickListener = builder.clickListener;
        groupHeight = builder.groupHeight;
        groupBackground = builder.groupBackground;
        divideColor = builder.divideColor;
        // The gap between items of one group is fixed at one pixel once a colour is set and is
        // zero otherwise, whereas the library sets that height separately through setDivideHeight.
        divideHeight = builder.divideColorSet ? 1 : 0;
    }

    private String name(int position) {
        return position < 0 ? null : groupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = name(position);
        return name != null && (position == 0 || !name.equals(name(position - 1)));
    }

    private int groupStart(int position) {
        String name = name(position);
        while (position > 0 && name.equals(name(position - 1))) {
            position--;
        }
        return position;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        attach(parent);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (isFirstInGroup(position)) {
            outRect.top = groupHeight;
        } else if (name(position) != null) {
            outRect.top = divideHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        attach(parent);
        drawnHeaders.clear();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = position == RecyclerView.NO_POSITION ? null : name(position);
            if (name == null) {
                continue;
            }
            if (i != 0 && !isFirstInGroup(position)) {
                if (divideHeight > 0) {
                    paint.setColor(divideColor);
                    c.drawRect(left, child.getTop() - divideHeight, right, child.getTop(), paint);
                }
                continue;
            }
            int bottom = Math.max(groupHeight + parent.getPaddingTop(), child.getTop());
            if (position + 1 < itemCount && !name.equals(name(position + 1)) && child.getBottom() < bottom) {
                bottom = child.getBottom();
            }
            int top = bottom - groupHeight;
            int start = groupStart(position);
            View header = groupViews.get(start);
            if (header == null) {
                header = groupListener.getGroupView(start);
                groupViews.put(start, header);
            }
            if (header.getMeasuredWidth() != right - left || header.getMeasuredHeight() != groupHeight) {
                header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
                header.layout(0, 0, right - left, groupHeight);
            }
            paint.setColor(groupBackground);
            c.drawRect(left, top, right, bottom, paint);
            c.save();
            c.translate(left, top);
            header.draw(c);
            c.restore();
            drawnHeaders.add(new Header(start, header, new Rect(left, top, right, bottom)));
        }
    }

    private boolean isAttached(RecyclerView parent) {
        for (int i = 0; i < parent.getItemDecorationCount(); i++) {
            if (parent.getItemDecorationAt(i) == this) {
                return true;
            }
        }
        return false;
    }

    private Header headerAt(float x, float y) {
        for (int i = drawnHeaders.size() - 1; i >= 0; i--) {
            if (drawnHeaders.get(i).rect.contains((int) x, (int) y)) {
                return drawnHeaders.get(i);
            }
        }
        return null;
    }

    /** Deepest view with an id under (x, y) inside the header, else the header's own id. */
    private static int idAt(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    int id = idAt(child, x - child.getLeft(), y - child.getTop());
                    if (id != View.NO_ID) {
                        return id;
                    }
                }
            }
        }
        return view.getId();
    }

    private void attach(final RecyclerView parent) {
        if (attachedTo == parent || clickListener == null) {
            return;
        }
        attachedTo = parent;
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private Header pressed;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (!isAttached(rv)) {
                    final RecyclerView.OnItemTouchListener self = this;
                    rv.post(() -> {
                        rv.removeOnItemTouchListener(self);
                        attachedTo = null;
                    });
                    return false;
                }
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    pressed = headerAt(e.getX(), e.getY());
                }
                return pressed != null;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getActionMasked();
                if (action == MotionEvent.ACTION_UP && pressed != null && headerAt(e.getX(), e.getY()) == pressed) {
                    int id = idAt(pressed.view, (int) e.getX() - pressed.rect.left, (int) e.getY() - pressed.rect.top);
                    clickListener.onClick(pressed.position, id);
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    pressed = null;
                }
            }
        });
    }

    public static class Builder {
        private final PowerGroupListener groupListener;
        private OnGroupClickListener clickListener;
        private int groupHeight = 120;
        private int groupBackground = 0xFF48BDFF;
        private int divideColor;
        private boolean divideColorSet;

        private Builder(PowerGroupListener groupListener) {
            this.groupListener = groupListener;
        }

        public static Builder init(PowerGroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder setGroupBackground(int groupBackground) {
            this.groupBackground = groupBackground;
            return this;
        }

        /** Also turns on a one-pixel line of this colour between items of the same group. */
        public Builder setDivideColor(int divideColor) {
            this.divideColor = divideColor;
            this.divideColorSet = true;
            return this;
        }

        public Builder setOnClickListener(OnGroupClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return new PowerfulStickyDecoration(this);
        }
    }
}
