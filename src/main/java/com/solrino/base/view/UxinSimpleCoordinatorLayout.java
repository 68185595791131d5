/*
 * Lays out a header, a hovering bar and a main area in one vertical column that is taller than the
 * view, and moves them together by scrolling this layout between zero and the header height.
 * Scroll amounts come from this layout's own drags that start over the header and from nested
 * scrolling children, and both paths end in the clamped scrollTo. A downward pull at offset zero
 * instead shifts the header and can fire the refresh listener. After that, further pulls do
 * nothing until finishRefresh is called.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.solrino.base.R;

import swipetoloadlayout.OnRefreshListener;

/**
 * A header above a hovering bar (tabs) and the main content (pager). Scrolling up first moves the
 * header out until the bar reaches the top, then the content scrolls; scrolling down brings the
 * header back once the content is at its top. Pulling down at the very top refreshes, when pull
 * refresh is enabled.
 */
public class UxinSimpleCoordinatorLayout extends LinearLayout {

    /**
     * Pull distance, in dp, that must be passed before release triggers a refresh; it is scaled by
     * screen density at release, so 64dp at density 3 is 192 px.
     */
    private static final float REFRESH_PULL_DP = 64f;

    private View headContainer;
    private View hoverContainer;
    private View mainContainer;
    /**
     * Added to the header height to give the scroll range; a negative value leaves part of the
     * header on screen, e.g. header 300 and extra -50 allow 250 px of scroll.
     */
    private int maxScrollOffsetExtra;
    private boolean pullRefreshEnable = true;
    /**
     * True from a triggered refresh until finishRefresh; while set, downward pulls at the top are
     * not collected.
     */
    private boolean refreshing;
    private OnRefreshListener onRefreshListener;
    private ScrollChangeListener scrollChangeListener;
    /**
     * Vertical movement, in pixels, that a drag over the header must exceed before this layout
     * takes the touch stream from its children.
     */
    private final int touchSlop;
    private float lastY;
    private float downY;
    /**
     * Finger travel collected while pulling at the top; the header is shifted by half of it.
     */
    private float pullDistance;
    private boolean dragging;

    public UxinSimpleCoordinatorLayout(Context context) {
        this(context, null);
    }

    public UxinSimpleCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The three parts are looked up by id among the inflated children; one that is missing
        // stays null and is treated as zero height or skipped.
        headContainer = findViewById(R.id.headContainer);
        hoverContainer = findViewById(R.id.hoverContainer);
        mainContainer = findViewById(R.id.mainContainer);
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setMaxScrollOffsetExtra(int extra) {
        this.maxScrollOffsetExtra = extra;
    }

    public void setScrollChangeListen(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * Until this runs after onRefresh, later pulls at the top neither move the header nor trigger
     * another refresh.
     */
    public void finishRefresh() {
        refreshing = false;
        pullDistance = 0;
        if (headContainer != null) {
            headContainer.setTranslationY(0);
        }
    }

    /**
     * Scrolls the header fully out.
     */
    public void collapse() {
        scrollTo(0, getMaxScroll());
    }

    private int getMaxScroll() {
        int header = headContainer != null ? headContainer.getMeasuredHeight() : 0;
        return Math.max(0, header + maxScrollOffsetExtra);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The main area is remeasured to the view height minus the bar, so once the header is
        // scrolled out, bar and main fill the view exactly; e.g. height 1000 and bar 100 give main
        // 900, and with a 300 header the column totals 1300, the extra 300 being reached by
        // scrolling.
        if (mainContainer != null && mainContainer.getParent() == this) {
            int hover = hoverContainer != null ? hoverContainer.getMeasuredHeight() : 0;
            int mainHeight = MeasureSpec.getSize(heightMeasureSpec) - hover;
            // A spec size no larger than the bar leaves the default measurement untouched.
            if (mainHeight > 0) {
                mainContainer.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mainHeight, MeasureSpec.EXACTLY));
                int total = getPaddingTop() + getPaddingBottom();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() != GONE) {
                        total += child.getMeasuredHeight();
                    }
                }
                setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), total));
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy and collapse, ends here and is clamped to the range 0
        // to getMaxScroll.
        int target = Math.max(0, Math.min(y, getMaxScroll()));
        if (target != getScrollY()) {
            super.scrollTo(x, target);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are joined; horizontal ones are left to the child.
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Before the child scrolls, upward motion is taken until the header is gone, and downward
        // motion only once the child is at its own top, so the header comes back last when
        // scrolling down.
        boolean hideHeader = dy > 0 && getScrollY() < getMaxScroll();
        boolean showHeader = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideHeader || showHeader) {
            int before = getScrollY();
            scrollBy(0, dy);
            // Only the amount actually scrolled after clamping is reported, so the child scrolls
            // the rest; e.g. at offset 280 of 300 with dy 50, 20 is consumed here and the child
            // gets 30.
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Interception starts only for a drag that began over the visible part of the
                // header and moved beyond the slop in either vertical direction.
                if (Math.abs(dy) > touchSlop && isOverHeader(downY)) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isOverHeader(float y) {
        int headerBottom = headContainer != null ? headContainer.getBottom() : 0;
        // Touch y is in view coordinates while the header's bottom is in content coordinates, so
        // the scroll offset is added; at offset 200 with a 300 px header, only touches above y 100
        // count.
        return y + getScrollY() < headerBottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive dy is upward finger motion and scrolls the column up, hiding the
                // header.
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                // At offset zero a downward move becomes a pull when refresh is allowed and not
                // running; otherwise it scrolls, which clamps at zero.
                if (dy < 0 && getScrollY() == 0 && pullRefreshEnable && !refreshing) {
                    pullDistance -= dy;
                    if (headContainer != null) {
                        headContainer.setTranslationY(pullDistance / 2);
                    }
                } else {
                    scrollBy(0, (int) dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float threshold = REFRESH_PULL_DP * getResources().getDisplayMetrics().density;
                // A refresh fires only with a listener set and the pull past the threshold, and
                // the flag stops a second one until finishRefresh.
                if (pullRefreshEnable && !refreshing && pullDistance > threshold && onRefreshListener != null) {
                    refreshing = true;
                    onRefreshListener.onRefresh();
                }
                // Either way the header snaps back; the refreshing flag is cleared only when no
                // refresh was triggered, otherwise it stays until finishRefresh.
                if (!refreshing) {
                    finishRefresh();
                } else if (headContainer != null) {
                    headContainer.setTranslationY(0);
                }
                pullDistance = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public interface ScrollChangeListener {
        void onScrollChanged(int newX, int newY, int oldX, int oldY);
    }
}
