/*
 * Vertical layout whose first child is a header that collapses as the whole layout scrolls, with
 * the scroll clamped to 0..maxY, where maxY is the header height minus topOffset.
 * dispatchTouchEvent sees every event before the children: it settles once per gesture whether the
 * drag is vertical, scrolls itself while the header is partly visible or the content is at its
 * top, and otherwise lets children handle the event. On release a Scroller fling starts, and
 * computeScroll advances it, handing the remaining speed to the current page once the header is
 * fully collapsed. currentY mirrors the clamped scroll and changes only in scrollTo.
 */
package com.solrino.library.view.headerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部可收起的纵向布局：第一个子视图是头部，其余是内容（通常是 ViewPager）。
 * 上滑时先收起头部（最多收起到 topOffset），头部收起后手势交给内容；
 * 下滑时内容滚到顶后再展开头部。
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final HeaderScrollHelper scrollHelper = new HeaderScrollHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private View headView;
    private int headHeight;
    private int topOffset;
    /**
     * Largest scroll offset: a 400-pixel header with topOffset 100 gives 300.
     */
    private int maxY;
    private int currentY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean verticalScroll;
    /**
     * decided turns true once the finger passes the slop on either axis, and verticalScroll then
     * keeps that direction for the rest of the gesture.
     */
    private boolean decided;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        scrollHelper.setCurrentScrollableContainer(container);
    }

    /** 头部收起后保留的高度（例如标题栏高度） */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        // Recomputed here from the current header height; onMeasure recomputes it again after the
        // header has been measured.
        maxY = Math.max(0, headHeight - topOffset);
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            headView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headView == null && getChildCount() > 0) {
            headView = getChildAt(0);
        }
        if (headView != null) {
            // The header is measured with no height limit, so its full natural height sets how far
            // the layout can scroll.
            measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            headHeight = headView.getMeasuredHeight();
            maxY = Math.max(0, headHeight - topOffset);
        }
        // 内容高度 = 自身高度 - 收起后保留的高度，使头部收起后内容正好铺满
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children are given the layout height plus maxY, so at scroll maxY the bottom of the
        // content meets the bottom of the view; a 1000-pixel view with maxY 300 lays out 1300
        // pixels.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // One tracker spans one gesture; it is recycled and cleared on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                decided = false;
                verticalScroll = false;
                // A new touch stops any fling still running.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!decided) {
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    if (dx > touchSlop || dy > touchSlop) {
                        decided = true;
                        // Ties go to horizontal.
                        verticalScroll = dy > dx;
                    }
                }
                if (verticalScroll) {
                    // A positive delta means the finger moved up, which scrolls toward collapsing
                    // the header.
                    float delta = lastY - y;
                    lastY = y;
                    boolean headerVisible = currentY < maxY;
                    // Pulling down expands the header only while it is not fully shown and the
                    // page content is already at its top.
                    boolean pullDownAtTop = delta < 0 && currentY > 0 && scrollHelper.isTop();
                    if ((delta > 0 && headerVisible) || pullDownAtTop) {
                        // Adds 0.5 and then truncates: 3.6 becomes 4, while -3.6 becomes -3
                        // because truncation goes toward zero.
                        scrollBy(0, (int) (delta + 0.5f));
                        // 头部滚动期间内容不响应
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        // Children get a copy of this event: a cancel while the header is still
                        // moving, or a down once it has just reached maxY, so the content starts a
                        // fresh gesture from this point.
                        cancel.setAction(currentY >= maxY ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                // lastY stays current even when the move goes to children, so the next delta
                // covers only the latest step.
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (verticalScroll) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Negated so that an upward swipe, which the tracker reports as negative,
                    // becomes a positive scroll velocity.
                    float yVelocity = -velocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > minFlingVelocity) {
                        // The fling itself is unbounded; computeScroll applies the limits 0 and
                        // maxY.
                        scroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        invalidate();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        // The event is always reported as consumed, whatever the children returned.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Inside the range, a position is applied while moving up, or while moving down only
            // when the content is at its top.
            if (y > 0 && y < maxY && (y >= currentY || scrollHelper.isTop())) {
                scrollTo(0, y);
            } else if (y >= maxY && currentY < maxY) {
                scrollTo(0, maxY);
                scrollHelper.smoothScrollBy((int) scroller.getCurrVelocity(), 0, 0);
                scroller.abortAnimation();
            } else if (y <= 0 && currentY > 0 && scrollHelper.isTop()) {
                scrollTo(0, 0);
                scroller.abortAnimation();
            }
            // Each redraw request calls computeScroll again on the next frame, until
            // computeScrollOffset returns false.
            invalidate();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // x is ignored, since this layout scrolls only vertically.
        scrollTo(0, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to 0..maxY, so with maxY 300 a value of 350 becomes 300 and -20 becomes 0; the
        // listener hears every call, even when the offset did not change.
        int target = Math.max(0, Math.min(maxY, y));
        currentY = target;
        super.scrollTo(0, target);
        if (onScrollListener != null) {
            onScrollListener.onScroll(currentY, maxY);
        }
    }
}
