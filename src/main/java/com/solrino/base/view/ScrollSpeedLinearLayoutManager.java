package com.solrino.base.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list layout whose smooth scrolling runs slower than the default, so auto-scrolled
 * comment lists move at a readable pace.
 */
public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    /** Milliseconds per inch; the default scroller uses 25. */
    private static final float MILLISECONDS_PER_INCH = 100f;

    public ScrollSpeedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
