/*
 * Grid layout manager whose smooth scroll uses a LinearSmoothScroller with a fixed time per inch
 * instead of the library's own.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout whose smooth scrolling runs slower than the default (see
 * ScrollSpeedLinearLayoutManager).
 */
public class ScrollSpeedGridLayoutManager extends GridLayoutManager {

    /** Milliseconds per inch; the default scroller uses 25. */
    private static final float MILLISECONDS_PER_INCH = 100f;

    public ScrollSpeedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel is 100 ms divided by the screen dpi: at 440 dpi that is about
                // 0.227 ms, so 1000 px take about 227 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        // A new scroller is built for each call, and startSmoothScroll stops any smooth scroll
        // still running.
        startSmoothScroll(scroller);
    }
}
