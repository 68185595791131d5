/*
 * Stand-in for Aspsine's SwipeToLoadLayout (repackaged fork "swipetoloadlayout", which no registry
 * serves): a layout around a scrolling target (id swipe_target) with an optional refresh header
 * (id swipe_refresh_header) and load-more footer (id swipe_load_more_footer). Pulling down at the
 * top past the header's trigger distance refreshes; pulling up at the bottom past the footer's
 * height loads more; setRefreshing/setLoadingMore(false) end them.
 * R8 names: b() = isLoadMoreEnabled, c() = isRefreshing, d() = isLoadingMore; a_2 = the callback
 * told when the user starts a pull (a()).
 */
package swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class SwipeToLoadLayout extends ViewGroup {

    /** Callback (R8 name a_2): a() = a pull has started. */
    public interface a_2 {
        void a();
    }

    public interface OnLoadMoreListener extends swipetoloadlayout.OnLoadMoreListener {
    }

    private static final float DRAG_RATIO = 0.5f;
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 3;
    private static final int STATUS_LOADING_MORE = 4;

    private View headerView;
    private View targetView;
    private View footerView;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private int status = STATUS_DEFAULT;
    private int offset;

    private b_2 obfRefreshListener;
    private swipetoloadlayout.OnRefreshListener refreshListener;
    private swipetoloadlayout.a_2 obfLoadMoreListener;
    private swipetoloadlayout.OnLoadMoreListener loadMoreListener;
    private a_2 callback;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    protected void onFinishInflate() {
        // Header, target and footer are picked by id with no limit on the child count, whereas the
        // library throws IllegalStateException when the layout holds more than three children.
        super.onFinishInflate();
        int headerId = id("swipe_refresh_header");
        int targetId = id("swipe_target");
        int footerId = id("swipe_load_more_footer");
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childId = child.getId();
            if (headerView == null && childId != NO_ID && childId == headerId) {
                headerView = child;
            } else if (footerView == null && childId != NO_ID && childId == footerId) {
                footerView = child;
            } else if (targetView == null && childId != NO_ID && childId == targetId) {
                targetView = child;
            }
        }
        if (targetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    targetView = child;
                    break;
                }
            }
        }
        if (headerView != null && !(headerView instanceof d_2)) {
            headerView = null;
        }
        if (footerView != null && !(footerView instanceof d_2)) {
            footerView = null;
        }
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (targetView != null) {
            targetView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
        for (View v : new View[]{headerView, footerView}) {
            if (v != null) {
                measureChild(v, widthMeasureSpec, heightMeasureSpec);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != targetView && child != headerView && child != footerView) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            int y = top + Math.max(offset, 0) - h;
            headerView.layout(left, y, left + headerView.getMeasuredWidth(), y + h);
        }
        if (targetView != null) {
            int y = top + offset;
            targetView.layout(left, y, left + targetView.getMeasuredWidth(), y + targetView.getMeasuredHeight());
        }
        if (footerView != null) {
            int bottom = getMeasuredHeight() - getPaddingBottom();
            int y = bottom + Math.min(offset, 0);
            footerView.layout(left, y, left + footerView.getMeasuredWidth(), y + footerView.getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != targetView && child != headerView && child != footerView) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    // ---- touch ----

    private boolean canPullDown() {
        return refreshEnabled && headerView != null && status == STATUS_DEFAULT
                && targetView != null && !targetView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return loadMoreEnabled && footerView != null && status == STATUS_DEFAULT
                && targetView != null && !targetView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the first pointer's Y is read and pointer down or up actions fall through to
        // default, unlike the library, which tracks the active pointer id so a second finger can
        // take over the drag.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    startDrag(dy > 0);
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startDrag(boolean down) {
        dragging = true;
        status = down ? STATUS_SWIPING_TO_REFRESH : STATUS_SWIPING_TO_LOAD_MORE;
        View v = down ? headerView : footerView;
        v.setVisibility(VISIBLE);
        ((d_2) v).a();
        if (callback != null) {
            callback.a();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                        startDrag(dy > 0);
                    } else {
                        return true;
                    }
                }
                int delta = Math.round((ev.getY() - lastY) * DRAG_RATIO);
                lastY = ev.getY();
                if (status == STATUS_SWIPING_TO_REFRESH) {
                    setOffset(Math.max(0, offset + delta));
                    ((d_2) headerView).a(offset, false, false);
                } else if (status == STATUS_SWIPING_TO_LOAD_MORE) {
                    setOffset(Math.min(0, offset + delta));
                    ((d_2) footerView).a(offset, false, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private int refreshTriggerOffset() {
        if (headerView instanceof SwipeRefreshHeaderLayout) {
            int d = ((SwipeRefreshHeaderLayout) headerView).d();
            if (d > 0) {
                return d;
            }
        }
        return headerView != null ? headerView.getMeasuredHeight() : 0;
    }

    private int loadMoreTriggerOffset() {
        return footerView != null ? footerView.getMeasuredHeight() : 0;
    }

    private void release() {
        if (status == STATUS_SWIPING_TO_REFRESH) {
            ((d_2) headerView).b();
            if (offset >= refreshTriggerOffset()) {
                startRefresh();
            } else {
                reset(headerView);
            }
        } else if (status == STATUS_SWIPING_TO_LOAD_MORE) {
            ((d_2) footerView).b();
            if (-offset >= loadMoreTriggerOffset()) {
                startLoadMore();
            } else {
                reset(footerView);
            }
        }
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    /**
     * The offset snaps to 0 in a single layout pass, while the library scrolls the target and
     * header or footer back with an animation.
     */
    private void reset(View trigger) {
        status = STATUS_DEFAULT;
        setOffset(0);
        if (trigger != null) {
            ((d_2) trigger).e();
            trigger.setVisibility(GONE);
        }
    }

    private void startRefresh() {
        status = STATUS_REFRESHING;
        // Jumps straight to the trigger offset with no onMove calls on the way, unlike the
        // library, which scrolls there and reports each step to the header.
        setOffset(refreshTriggerOffset());
        if (headerView instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) headerView).l_();
        }
        if (obfRefreshListener != null) {
            obfRefreshListener.k_();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        status = STATUS_LOADING_MORE;
        setOffset(-loadMoreTriggerOffset());
        if (footerView instanceof c_2) {
            ((c_2) footerView).d();
        }
        if (obfLoadMoreListener != null) {
            obfLoadMoreListener.n_();
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    // ---- public API ----

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!refreshEnabled || headerView == null || status == STATUS_REFRESHING) {
                return;
            }
            headerView.setVisibility(VISIBLE);
            ((d_2) headerView).a();
            startRefresh();
        } else if (status == STATUS_REFRESHING || status == STATUS_SWIPING_TO_REFRESH) {
            if (headerView != null) {
                ((d_2) headerView).c();
            }
            // Ending a refresh calls onComplete and then resets at once, while the library waits a
            // short completion delay and animates back before calling onReset.
            reset(headerView);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!loadMoreEnabled || footerView == null || status == STATUS_LOADING_MORE) {
                return;
            }
            footerView.setVisibility(VISIBLE);
            ((d_2) footerView).a();
            startLoadMore();
        } else if (status == STATUS_LOADING_MORE || status == STATUS_SWIPING_TO_LOAD_MORE) {
            if (footerView != null) {
                ((d_2) footerView).c();
            }
            reset(footerView);
        }
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == STATUS_LOADING_MORE;
    }

    public boolean b() {
        return loadMoreEnabled;
    }

    public boolean c() {
        return isRefreshing();
    }

    public boolean d() {
        return isLoadingMore();
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(b_2 listener) {
        this.obfRefreshListener = listener;
    }

    public void setOnRefreshListener(swipetoloadlayout.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(swipetoloadlayout.a_2 listener) {
        this.obfLoadMoreListener = listener;
    }

    public void setOnLoadMoreListener(swipetoloadlayout.OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setCallback(a_2 callback) {
        this.callback = callback;
    }

    public void setListViewOnScrollListener(OnListViewScrollListener listener) {
        if (targetView instanceof AbsListView) {
            ((AbsListView) targetView).setOnScrollListener(listener);
        }
    }

    public void setRefreshHeaderView(View view) {
        if (!(view instanceof d_2)) {
            return;
        }
        if (headerView != null && headerView != view) {
            removeView(headerView);
        }
        if (headerView != view) {
            headerView = view;
            addView(view);
            view.setVisibility(status == STATUS_REFRESHING ? VISIBLE : GONE);
        }
    }

    public void setLoadMoreFooterView(View view) {
        if (!(view instanceof d_2)) {
            return;
        }
        if (footerView != null && footerView != view) {
            removeView(footerView);
        }
        if (footerView != view) {
            footerView = view;
            addView(view);
            view.setVisibility(status == STATUS_LOADING_MORE ? VISIBLE : GONE);
        }
    }
}
