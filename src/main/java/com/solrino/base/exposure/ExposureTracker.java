/*
 * Works out which adapter positions of a RecyclerView are shown enough to count and hands that
 * range to an OnExposureListener; it uploads nothing itself. After attach, the same measurement
 * runs when scrolling settles to idle, on a direct checkVisibility call, or one second after
 * scheduleCheck. Linear and grid lists drop edge rows less than 40% shown, while staggered grids
 * merge the per-span ranges without trimming. A separate id list, filled and queried only by
 * callers, keeps ids across checks.
 */
package com.solrino.base.exposure;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solrino.base.AppManager;
import com.solrino.library.utils.density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ExposureTracker {

    public interface OnExposureListener {
        /**
         * Positions are inclusive adapter positions with no header offset removed; after trimming,
         * the start can be greater than the end.
         */
        void onRangeChanged(int startPosition, int endPosition);
    }

    /**
     * Raw list of boxed Long values; addId keeps duplicates, and containsId autoboxes its argument
     * to Long and searches the list linearly.
     */
    private List ids = new ArrayList();
    public void addId(long id){
        ids.add(id);
    }
    public void clearIds(){
        ids.clear();
    }

    public boolean containsId(long id){
        return ids.contains(id);
    }

    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the settle into SCROLL_STATE_IDLE triggers a check, so a fling gives one
            // callback rather than one per frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkVisibility();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private OnExposureListener listener;
    /**
     * Display size in pixels, read once here and used to clip the list's visible band in every
     * check.
     */
    private int maxHeight;
    private int maxWidth;

    public ExposureTracker() {
        maxHeight = DensityUtils.getScreenHeight(AppManager.getInstance().getContext());
        maxWidth = DensityUtils.getScreenWidth(AppManager.getInstance().getContext());
    }

    /**
     * 绑定RecyclerView
     *
     * @param rv
     */
    public void attach(RecyclerView rv) {
        if (rv == null) {
            return;
        }
        
        recyclerView = rv;
        // The layout manager is read once here, so it has to be set on the RecyclerView first;
        // otherwise checks match no branch and report nothing.
        layoutManager = rv.getLayoutManager();
        rv.addOnScrollListener(scrollListener);
    }

    /**
     * 延迟检查
     */
    public void scheduleCheck() {
        if (recyclerView == null) {
            return;
        }
        // Posted to the view's message queue, so the check runs on the UI thread about 1000 ms
        // later; each call posts another check, and none is cancelled.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkVisibility();
            }
        }, 1000);
    }

    public void checkVisibility() {
        if (recyclerView == null) {
            return;
        }

        // The layout queries and the listener call happen on the calling (UI) thread.
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch.
        if (layoutManager instanceof LinearLayoutManager) {
            reportLinear((LinearLayoutManager) layoutManager);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            reportStaggered((StaggeredGridLayoutManager) layoutManager);
        }
    }

    /**
     * 瀑布流
     *
     * @param layoutManager
     */
    private void reportStaggered(StaggeredGridLayoutManager layoutManager) {
        int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
        int[] lastVisibleItems = layoutManager.findLastVisibleItemPositions(null);
        // Every span is read; the merged range covers all columns.
        int firstPos = firstVisibleItems[0];
        for (int p : firstVisibleItems) firstPos = Math.min(firstPos, p);  //求得最小的值
        int lastPos = lastVisibleItems[0];
        for (int p : lastVisibleItems) lastPos = Math.max(lastPos, p);    //求最大值
        if (firstPos < 0 || lastPos < 0 || firstPos > lastPos) {
            return;
        }
        //通知监听者
        if (null != listener) {
            listener.onRangeChanged(firstPos, lastPos);
        }
    }

    private void reportLinear(LinearLayoutManager layoutManager) {
        int[] range = computeRange(layoutManager);
        if (range == null) {
            return;
        }
        int startInx = range[0];
        int endInx = range[1];

        //通知监听者
        if (null != listener) {
            listener.onRangeChanged(startInx, endInx);
        }
    }

    private int[] computeRange(LinearLayoutManager lm) {
        int startInx = lm.findFirstVisibleItemPosition();
        int endInx = lm.findLastVisibleItemPosition();
        if (startInx == -1 || endInx == -1) {
            return null;
        }

        // prePos is 0 here, so real indices equal adapter positions and no header offset applies.
        int prePos = 0;
        int realStartInx = startInx + prePos;
        int realEndInx = endInx + prePos;
        if (realStartInx < 0) realStartInx = 0;
        if (realEndInx < 0) realEndInx = 0;

        int[] screenPosition = getScreenLocation();

        // 检查第一项
        View startChild = lm.findViewByPosition(startInx < 0 ? 0 : startInx);
        if (startChild != null) {
            LocationParams startP = computeLocation(lm, startChild, screenPosition);
            // Example: a row spanning y 100..200 with parentStart 170 gives 160 < 170 (30% shown),
            // so the range starts one position later, or one full row later in a grid.
            double visibleHeight = startP.childStart + (startP.childEnd - startP.childStart) * .6;
            if (visibleHeight < startP.parentStart) {
                if (lm instanceof GridLayoutManager) {
                    realStartInx += ((GridLayoutManager) lm).getSpanCount();
                } else {
                    realStartInx += 1;
                }
            }
        }

        // 检查最后一项
        if (endInx < 0) {
            return new int[]{realStartInx, -1};
        }
        View endChild = lm.findViewByPosition(endInx);
        if (endChild != null) {
            LocationParams endP = computeLocation(lm, endChild, screenPosition);
            // Example: a row spanning 900..1000 with parentEnd 920 gives 940 > 920 (20% shown), so
            // the end moves back one position, or one row of span count in a grid.
            double visibleH = endP.childEnd - (endP.childEnd - endP.childStart) * .6;
            if (visibleH > endP.parentEnd) {
                if (lm instanceof GridLayoutManager) {
                    realEndInx -= ((GridLayoutManager) lm).getSpanCount();
                } else {
                    realEndInx -= 1;
                }
            }
        }
        return new int[]{realStartInx, realEndInx};
    }

    class LocationParams {
        int parentStart;
        int parentEnd;
        int childStart;
        int childEnd;

        public LocationParams(int parentStart, int parentEnd, int childStart, int childEnd) {
            this.parentStart = parentStart;
            this.parentEnd = parentEnd;
            this.childStart = childStart;
            this.childEnd = childEnd;
        }

        @Override
        public String toString() {
            return "LocationParams{" +
                    "parentStart=" + parentStart +
                    ", parentEnd=" + parentEnd +
                    ", childStart=" + childStart +
                    ", childEnd=" + childEnd +
                    '}';
        }
    }

    /**
     * Builds the band and the child's extent in screen pixels along the list's orientation,
     * margins included, with the band clipped to 0 and the display size captured at construction.
     */
    private LocationParams computeLocation(LinearLayoutManager lm, View child, int[] screenPosition) {
        int parentStart;
        int parentEnd;
        int childStart;
        int childEnd;

        int orientation = lm.getOrientation();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        if (orientation == RecyclerView.HORIZONTAL) {  // 水平方向
            // 容器
            parentStart = screenPosition[0] + lm.getPaddingLeft();
            int parentVisibleWidth = lm.getWidth() - lm.getPaddingRight();
            parentEnd = screenPosition[0] + parentVisibleWidth;
            if (parentStart < 0) {
                parentStart = 0;
            }
            if (parentEnd > maxWidth) {
                parentEnd = maxWidth;
            }

            // 自身
            childStart = screenPosition[0] + lm.getDecoratedLeft(child) - params.leftMargin;
            childEnd = screenPosition[0] + lm.getDecoratedRight(child) + params.rightMargin;
        } else {  // 垂直方向
            // 容器
            parentStart = screenPosition[1] + lm.getPaddingTop();
            int parentVisibleHeight = lm.getHeight() - lm.getPaddingBottom();
            parentEnd = screenPosition[1] + parentVisibleHeight;
            if (parentStart < 0) {
                parentStart = 0;
            }
            if (parentEnd > maxHeight) {
                parentEnd = maxHeight;
            }

            // 自身
            childStart = screenPosition[1] + lm.getDecoratedTop(child) - params.topMargin;
            childEnd = screenPosition[1] + lm.getDecoratedBottom(child) + params.bottomMargin;
        }

        LocationParams result = new LocationParams(parentStart, parentEnd, childStart, childEnd);
        return result;
    }

    private int[] getScreenLocation() {
        int[] positions = new int[2];
        if (recyclerView != null) {
            recyclerView.getLocationOnScreen(positions);
        }
        return positions;
    }

    public void setListener(OnExposureListener listener) {
        // Only one listener is kept: setting another replaces it, and null stops the callbacks
        // while the measuring still runs.
        this.listener = listener;
    }
}
