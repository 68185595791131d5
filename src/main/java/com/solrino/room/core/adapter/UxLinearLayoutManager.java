/*
 * Linear layout manager whose smoothScrollToPosition uses its own LinearSmoothScroller, which
 * spends four times the default time per pixel and stops with the target row at the start of the
 * list. The inner scroller asks the outer manager for the scroll direction, so it follows the
 * manager's orientation and reverse setting.
 */
package com.solrino.room.core.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class UxLinearLayoutManager extends LinearLayoutManager {

    public UxLinearLayoutManager(Context context) {
        super(context);
    }

    public UxLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public UxLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each call creates a new scroller aimed at the given position and starts it.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        FastSmoothScroller smoothScroller = new FastSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class FastSmoothScroller extends LinearSmoothScroller {

        public FastSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return UxLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * The base value is milliseconds per pixel, so multiplying it by 4 makes the scroll four
         * times slower than the library default.
         */
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 4 * super.calculateSpeedPerPixel(displayMetrics);
        }

        /**
         * Aligns the target item's top with the top of the list when the scroll ends, instead of
         * scrolling only as far as needed to bring it into view.
         */
        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
