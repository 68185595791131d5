/*
 * Pairs a LinearLayoutManager with a LinearSnapHelper. attach installs the manager, the snap
 * helper and an idle-scroll listener on a RecyclerView. It then jumps to a start position and
 * nudges the nearest item onto the snap point. dispatchSelected runs after that nudge, after each
 * scroll comes to rest, and after a layout while nothing has been reported yet. It finds the
 * snapped view and notifies the listener only when that view's position differs from the last one
 * reported.
 */
package com.solrino.room.gift.gashapon;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 画廊式横向列表：条目停靠在中间，停下后把居中的条目作为选中项回调.
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnItemSelectedListener onItemSelectedListener;
    private RecyclerView recyclerView;
    /**
     * Last reported position; it stays NO_POSITION until the first dispatch, and onLayoutCompleted
     * uses that to decide whether to post one.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * 接管列表并停在startPosition.
     */
    public void attach(RecyclerView recyclerView, int startPosition) {
        // A repeat attach to the same list skips this block, so no second scroll listener is
        // added; a different list is wired afresh.
        if (this.recyclerView != recyclerView) {
            this.recyclerView = recyclerView;
            recyclerView.setLayoutManager(this);
            // SnapHelper.attachToRecyclerView throws if a fling listener is already set, so any
            // existing one is cleared first.
            recyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        dispatchSelected();
                    }
                }
            });
        }
        // Runs on every attach, so re-attaching the same list still moves it to the new start
        // position.
        scrollToPosition(startPosition);
        // Posted so it runs after the layout triggered by scrollToPosition, when child views exist
        // to snap.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View snap = snapHelper.findSnapView(GalleryLayoutManager.this);
                if (snap != null) {
                    int[] distance = snapHelper.calculateDistanceToFinalSnap(GalleryLayoutManager.this, snap);
                    // Moves without animation only when the snapped item is off the snap point,
                    // e.g. a distance of {24, 0} scrolls 24 px horizontally.
                    if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                        GalleryLayoutManager.this.recyclerView.scrollBy(distance[0], distance[1]);
                    }
                }
                dispatchSelected();
            }
        });
    }

    /**
     * 首次布局完成后把居中的条目作为选中项回调（页面先隐藏、显示后才布局时也能选中）.
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Only before any selection has been reported and once children exist; posting moves the
        // callback out of the layout pass.
        if (selectedPosition == RecyclerView.NO_POSITION && recyclerView != null && getChildCount() > 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    dispatchSelected();
                }
            });
        }
    }

    /**
     * 平滑滚动使view居中.
     */
    public void scrollToView(RecyclerView recyclerView, View view) {
        if (recyclerView == null || view == null) {
            return;
        }
        int[] distance = snapHelper.calculateDistanceToFinalSnap(this, view);
        // When no distance is returned, no scroll happens.
        if (distance != null) {
            recyclerView.smoothScrollBy(distance[0], distance[1]);
        }
    }

    private void dispatchSelected() {
        if (recyclerView == null) {
            return;
        }
        View snap = snapHelper.findSnapView(this);
        if (snap == null) {
            return;
        }
        int position = getPosition(snap);
        // Repeated idle events on the same item are ignored, so the listener fires once per change
        // of centred item.
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, snap, position);
            }
        }
    }
}
