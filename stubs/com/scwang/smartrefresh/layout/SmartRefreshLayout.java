// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by Maven Central): only the members this app calls, written from its call sites.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view. Pulling down at the top of the content starts a refresh, pulling up at its bottom a
 * load-more: the header/footer shows beside the content and the listener is called, until finishRefresh /
 * finishLoadMore. Header and footer are ClassicsHeader/ClassicsFooter children (from XML or setRefreshHeader/Footer).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private View content;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshLoadMoreListener listener;

    private boolean refreshing;
    private boolean loading;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean pureScrollMode;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean enableScrollContentWhenLoaded = true;

    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Fixed at 60dp here; SmartRefreshLayout instead starts a refresh or load-more once the
        // pull passes the header or footer height times its trigger rate.
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) header = (ClassicsHeader) child;
            else if (child instanceof ClassicsFooter) footer = (ClassicsFooter) child;
            else if (content == null) content = child;
        }
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only a ClassicsHeader is accepted here; SmartRefreshLayout takes any RefreshHeader.
     */
    public SmartRefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer) {
        if (this.footer != null) removeView(this.footer);
        this.footer = footer;
        addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Pure scroll mode: pulls neither refresh nor load more. */
    public SmartRefreshLayout setEnablePureScrollMode(boolean enabled) {
        // Here pulls are simply ignored in this mode; SmartRefreshLayout still lets the content be
        // dragged past either end and spring back.
        pureScrollMode = enabled;
        return this;
    }

    /** Touches on the content are swallowed while a refresh runs. */
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    /** Touches on the content are swallowed while a load-more runs. */
    public SmartRefreshLayout setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
        return this;
    }

    /** Loading more only ever starts from a pull-up here (false: no load when the content reaches its end by scrolling). */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // The argument is ignored, so a load-more starts only from a pull; in SmartRefreshLayout,
        // with this true (its default), a load-more starts on its own once the content is scrolled
        // to its end.
        return this;
    }

    /** false: a pull-up loads more only when the content is longer than the layout. */
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** After a load-more the content scrolls by the footer height, so the new items show where the footer was. */
    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        enableScrollContentWhenLoaded = enabled;
        return this;
    }

    /** A refresh is only pulled at the top of the content, so the refreshed content already shows from its top. */
    public SmartRefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        // The argument is ignored, and the content is never scrolled after a refresh.
        return this;
    }

    /**
     * The header is hidden at once by a relayout, with no animation, unlike SmartRefreshLayout,
     * which animates it back out.
     */
    public SmartRefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            requestLayout();
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (!loading) return this;
        final int shift = footer == null ? 0 : footer.getHeight();
        Runnable done = new Runnable() {
            @Override
            public void run() {
                loading = false;
                requestLayout();
                if (enableScrollContentWhenLoaded && content != null && shift > 0) content.scrollBy(0, shift);
            }
        };
        int delay = footer == null ? 0 : footer.getFinishDuration();
        if (delay > 0) postDelayed(done, delay);
        else done.run();
        return this;
    }

    private void startRefresh() {
        refreshing = true;
        requestLayout();
        if (listener != null) listener.onRefresh(this);
    }

    private void startLoadMore() {
        loading = true;
        requestLayout();
        if (listener != null) listener.onLoadMore(this);
    }

    private boolean contentBlocked() {
        return (refreshing && disableContentWhenRefresh) || (loading && disableContentWhenLoading);
    }

    private boolean canPullDown() {
        return enableRefresh && !pureScrollMode && !refreshing && !loading
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        if (!enableLoadMore || pureScrollMode || refreshing || loading) return false;
        if (content == null) return enableLoadMoreWhenContentNotFull;
        return !content.canScrollVertically(1) && (enableLoadMoreWhenContentNotFull || content.canScrollVertically(-1));
    }

    /** Returns true once the gesture is a pull this layout handles. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            // The header, footer and content do not follow the finger during a pull here;
            // SmartRefreshLayout moves them along with the drag.
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0) {
                    if (dy > touchSlop && canPullDown()) dragDirection = 1;
                    else if (dy < -touchSlop && canPullUp()) dragDirection = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                float distance = ev.getY() - downY;
                if (dragDirection == 1 && distance >= triggerDistance && canPullDown()) startRefresh();
                else if (dragDirection == -1 && -distance >= triggerDistance && canPullUp()) startLoadMore();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                break;
        }
        return dragDirection != 0;
    }

    /** Watches every touch: once it is a pull, the content gets a cancel and the rest of the gesture stays here. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentBlocked()) return true;
        boolean wasPulling = dragDirection != 0;
        if (track(ev)) {
            if (!wasPulling) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        if (wasPulling) return true;
        boolean handled = super.dispatchTouchEvent(ev);
        return handled || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int barWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int barHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) header.measure(barWidth, barHeight);
        if (footer != null) footer.measure(barWidth, barHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        int headerHeight = header == null ? 0 : header.getMeasuredHeight();
        int footerHeight = footer == null ? 0 : footer.getMeasuredHeight();
        int offset = 0;
        if (header != null) {
            int headerTop = refreshing ? top : top - headerHeight;
            header.layout(left, headerTop, right, headerTop + headerHeight);
            if (refreshing) offset = headerHeight;
        }
        if (footer != null) {
            int footerTop = loading ? bottom - footerHeight : bottom;
            footer.layout(left, footerTop, right, footerTop + footerHeight);
            if (loading) offset = -footerHeight;
        }
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int contentLeft = left + lp.leftMargin;
            int contentTop = top + lp.topMargin + offset;
            content.layout(contentLeft, contentTop, contentLeft + content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
