/*
 * Reports which list items a RecyclerView has shown on screen. After attach, each time scrolling
 * settles it finds the visible adapter positions and subtracts the data source's header count to
 * get data indices. It collects the matching BaseExposureData entries and uploads them from a
 * TaskExecutor task, tagged with the page name. Linear and grid layouts drop the first and last
 * row when too little of it is on screen, while staggered grids test each child against the
 * container's visible band. Screen size is read once at construction and clips that band to the
 * display.
 */
package com.solrino.base.exposure;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.BaseExposureData;
import com.solrino.base.bean.data.BaseExposureDataList;
import com.solrino.base.bean.data.DataExposureContent;
import com.solrino.base.bean.data.DataExposureList;
import com.solrino.base.network.ApiRequests;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExposureProxy {
    /**
     * Event key stamped on every uploaded DataExposureContent.
     */
    private static final String EXPOSED_EVENT_KEY = "exposed";

    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private String pageName;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the settle into SCROLL_STATE_IDLE triggers a report, so one fling gives one
            // upload rather than one per scrolled frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleExposure();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    /**
     * Display size in pixels, captured once in the constructor and used in every later check to
     * clip the container's visible band to the screen.
     */
    private int maxHeight;
    private int maxWidth;
    private ExposureTarget dataSource;

    public ExposureProxy(String pageName) {

        this.pageName = pageName;

        maxHeight = DensityUtils.getScreenHeight(AppManager.getInstance().getContext());
        maxWidth = DensityUtils.getScreenWidth(AppManager.getInstance().getContext());
    }

    /**
     * 绑定RecyclerView
     *
     * @param rv
     */
    public void attach(RecyclerView rv, ExposureTarget dataSource) {
        if (rv == null) {
            return;
        }
        
        recyclerView = rv;
        // The layout manager is read once here; if none is set yet, reportVisibleExposure matches
        // neither branch and reports nothing.
        layoutManager = rv.getLayoutManager();
        // The listener is added on every call, so attaching the same proxy twice registers it
        // twice.
        rv.addOnScrollListener(scrollListener);
        // Items and the header count are read from this source on each report, so changes to the
        // list are picked up without re-attaching.
        this.dataSource = dataSource;
    }

    /**
     * Public, so it can also be called outside the scroll listener; it does nothing until attach
     * has stored a RecyclerView.
     */
    public void reportVisibleExposure() {
        if (recyclerView == null) {
            return;
        }

        // An empty list returns before anything is measured; the list is read again when reporting.
        List items = dataSource.getItems();
        if (items == null || items.size() < 1) {
            //没有数据，不发送曝光
            return;
        }

        // GridLayoutManager extends LinearLayoutManager, so grids take the first branch; any other
        // manager type reports nothing.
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
        List items = dataSource.getItems();
        int headerCount = dataSource.getHeaderCount();
        // Passing null lets the manager allocate one entry per span, each holding that span's
        // first or last visible adapter position, or RecyclerView.NO_POSITION (-1) for an empty
        // span.
        int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
        int[] lastVisibleItems = layoutManager.findLastVisibleItemPositions(null);
        // Every span is read; the merged range covers all columns.
        int firstPos = firstVisibleItems[0];
        for (int p : firstVisibleItems) firstPos = Math.min(firstPos, p);  //求得最小的值
        int lastPos = lastVisibleItems[0];
        for (int p : lastVisibleItems) lastPos = Math.max(lastPos, p);    //求最大值
        // One empty span drives firstPos to -1 and ends the report here; lastPos is negative only
        // when every span is empty.
        if (firstPos < 0 || lastPos < 0 || firstPos > lastPos) {
            return;
        }

        // The list's screen origin is read once and reused for every child in the loop.
        int[] screenPosition = getScreenLocation();
        View child = null;

        List<BaseExposureData> reportList = new ArrayList<>();
        for (int i = firstPos; i <= lastPos; i++) {
            child = layoutManager.findViewByPosition(i);
            // Positions in the range whose view is not currently laid out are skipped.
            if (child == null) {
                continue;
            }

            boolean isChildVisible = isVisible(layoutManager, child, screenPosition);
            if(!isChildVisible){
                continue;
            }

            // Adapter position minus headers gives the data index; header rows (negative index),
            // positions past the end of the list and items that are not BaseExposureData are all
            // left out.
            int index = i - headerCount;
            if (index >= 0 && index < items.size()) {
                Object itemData = items.get(index);
                if (itemData instanceof BaseExposureData) {
                    reportList.add((BaseExposureData) itemData);
                }
            }
        }

        if (!reportList.isEmpty()) {
            //上传数据
            postExposure(reportList);
        }
    }

    /**
     * 判断控件的显示状态：只考虑显示高度
     *
     * @return 显示高度为子控件高度的60%则返回true，否则返回false
     */
    private boolean isVisible(StaggeredGridLayoutManager lm, View child, int[] screenPosition) {
        if (screenPosition == null) {
            return false;
        }

        // The band runs from the container's top padding edge to its bottom padding edge in screen
        // y, then is clipped to 0..maxHeight; a container wholly above or below the screen is
        // rejected.
        int parentStart = screenPosition[1] + lm.getPaddingTop();
        int parentEnd = screenPosition[1] + lm.getHeight() - lm.getPaddingBottom();
        if (parentStart >= maxHeight) { //容器开始位置已经超出屏幕下沿
            return false;
        }
        if (parentStart < 0) {
            parentStart = 0;
        }

        if (parentEnd <= 0) { //容器的结束位置已经超出屏幕上沿
            return false;
        }

        if (parentEnd > maxHeight) {
            parentEnd = maxHeight;
        }

        // Decorated edges are relative to the RecyclerView, so adding its screen y puts the child
        // in the band's coordinates; unlike computeLocation, margins are not added here.
        int childStart = screenPosition[1] + lm.getDecoratedTop(child);
        int childEnd = screenPosition[1] + lm.getDecoratedBottom(child);
        if (childStart >= parentStart && childEnd <= parentEnd) { //子控件的范围都在区域内
            return true;
        }

        // 计算合理的显示高度
        double showHeight = (childEnd - childStart) * .6;
        // Example: for a 100px child and parentStart 200, showHeight is 60, so childStart 150
        // passes (150 >= 140) but childStart 130 does not.
        if (childStart >= (parentStart - showHeight)) {
            //子控件开始位置在区域内
            return true;
        }

        // Reached only when the child starts more than showHeight above the band; it then passes
        // if its end also lies at least showHeight below parentEnd, as with a child taller than
        // the whole band.
        if (childEnd - showHeight >= parentEnd) {
            //子控件的结束位置在区域内
            return true;
        }

        return false;
    }

    private void reportLinear(LinearLayoutManager layoutManager) {
        List items = dataSource.getItems();
        // itemSize is at least 1 here because reportVisibleExposure returns on an empty list;
        // computeRange uses it to clamp the end index.
        int itemSize = items.size();

        int[] range = computeRange(layoutManager, itemSize);
        if (range == null) {
            return;
        }
        int startInx = range[0];
        int endInx = range[1];

        List<BaseExposureData> reportList = new ArrayList<>();
        // Both ends are inclusive data indices; when trimming pushes the start past the end, or
        // the end is -1, the loop does not run.
        for (int i = startInx; i <= endInx; i++) {
            Object itemData = items.get(i);
            if (itemData instanceof BaseExposureData) {
                reportList.add((BaseExposureData) itemData);
                continue;
            }

            // A row holding several exposable items contributes all of them; a null or empty inner
            // list adds nothing.
            if (itemData instanceof BaseExposureDataList) {
                List<BaseExposureData> itemExposureList = ((BaseExposureDataList) itemData).getItemExposureList();
                if (itemExposureList == null || itemExposureList.size() <= 0) {
                    continue;
                }
                reportList.addAll(itemExposureList);
            }
        }

        if (reportList.size() > 0) {
            //上传数据
            postExposure(reportList);
        }
    }


    /**
     * Returns inclusive data indices {start, end} of the rows shown enough to count, or null when
     * the manager has no visible position; the first and last rows are measured to decide whether
     * to trim them.
     */
    private int[] computeRange(LinearLayoutManager lm, int itemSize) {
        int startInx = lm.findFirstVisibleItemPosition();
        int endInx = lm.findLastVisibleItemPosition();
        if (startInx == -1 || endInx == -1) {
            return null;
        }

        // prePos is the header count; subtracting it turns adapter positions into data indices,
        // then the start is clamped at 0 and the end into 0..itemSize-1.
        int prePos = dataSource.getHeaderCount();
        int realStartInx = startInx - prePos;
        int realEndInx = endInx - prePos;
        if (realStartInx < 0) realStartInx = 0;
        if (realEndInx < 0) realEndInx = 0;
        if(realEndInx >= itemSize){
            realEndInx = itemSize -1;
        }
        int[] screenPosition = getScreenLocation();

        // 检查第一项
        View startChild = lm.findViewByPosition(startInx < prePos ? prePos : startInx);
        if (startChild != null) {
            LocationParams startP = computeLocation(lm, startChild, screenPosition);
            // The row is dropped when under 40% of it is inside the band: a row spanning 100..200
            // with parentStart 170 gives 160 < 170 (30% shown) and is skipped, while parentStart
            // 150 keeps it; a grid skips a whole row by adding the span count.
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
        if (endInx < prePos) {
            // Every visible position is a header, so the -1 end leaves the caller's loop empty.
            return new int[]{realStartInx, -1};
        }
        View endChild = lm.findViewByPosition(endInx);
        if (endChild != null) {
            LocationParams endP = computeLocation(lm, endChild, screenPosition);
            // Mirrors the start check: with a row spanning 900..1000 and parentEnd 920, 940 > 920
            // (20% shown), so the end moves back one position, or one row of span count in a grid.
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

    /**
     * Screen coordinates along the scroll axis: the list's visible band, clipped to the display,
     * and one child's extent, as built by computeLocation.
     */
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
     * Picks x or y of the list's screen origin by orientation; the child's extent includes its
     * margins. Example: a vertical list at y=300, height 1000 and no padding gives band 300..1300,
     * clipped to maxHeight; at y=-100 the band becomes 0..900.
     */
    private LocationParams computeLocation(LinearLayoutManager lm, View child, int[] screenPosition) {
        int parentStart;
        int parentEnd;
        int childStart;
        int childEnd;

        int orientation = lm.getOrientation();
        // The cast relies on RecyclerView giving each child it lays out RecyclerView.LayoutParams.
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

    private void sendExposure(List<BaseExposureData> list) {
        List<DataExposureContent> reportExposureList = new ArrayList<>();
        for (BaseExposureData data : list) {
            int bizType = data.getBizType();
            // Entries without a positive content id and biz type are dropped; if none remain, no
            // request is sent.
            if (data.getContentId() <= 0 || bizType <= 0) {
                continue;
            }
            JSONObject extraExpData = data.getExtraExpData();
            String additionExpData = null;
            if (extraExpData != null) {
                // Extra data is sent as its JSON string, or null when the item has none.
                additionExpData = extraExpData.toString();
            }
            DataExposureContent exposureContent = new DataExposureContent(data.getBizType(), data.getContentId(), additionExpData);
            exposureContent.setEventKey(EXPOSED_EVENT_KEY);
            reportExposureList.add(exposureContent);
        }
        if (reportExposureList.isEmpty()) {
            return;
        }

        DataExposureList exposureList = new DataExposureList();
        exposureList.setExposureContent(reportExposureList);

        // The page name given to the constructor is sent with every batch.
        ApiRequests.getInstance().reportExposure(exposureList,
                pageName, null);
    }

    public void postExposure(List<BaseExposureData> list) {
        // The upload runs off the calling thread, and the list is handed over as is, so callers
        // should not change it afterwards.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sendExposure(list);
            }
        });
    }

    private int[] getScreenLocation() {
        // Index 0 is screen x and index 1 is screen y in pixels; without an attached RecyclerView
        // both stay 0.
        int[] positions = new int[2];
        if (recyclerView != null) {
            recyclerView.getLocationOnScreen(positions);
        }
        return positions;
    }
}
