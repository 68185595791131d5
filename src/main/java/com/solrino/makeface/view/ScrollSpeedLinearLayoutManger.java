/*
 * LinearLayoutManager whose smoothScrollToPosition can be slowed. After enableSmoothSpeed it
 * scrolls with its own LinearSmoothScroller; before that it uses the stock behavior. The switch
 * only turns on, since no method turns it off.
 */
package com.solrino.makeface.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可放慢平滑滚动速度的LinearLayoutManager（enableSmoothSpeed 之后生效）
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * 默认速度下每像素 25/densityDpi 毫秒，放慢后为其 4 倍
     */
    private static final float MILLISECONDS_PER_INCH_SLOW = 100f;

    private boolean smoothSpeed;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void enableSmoothSpeed() {
        smoothSpeed = true;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (!smoothSpeed) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at densityDpi 480 this is about 0.21, so a 1000px scroll
                // takes about 208 ms.
                return MILLISECONDS_PER_INCH_SLOW / displayMetrics.densityDpi;
            }
        };
        // The target must be set before startSmoothScroll hands the scroller to the RecyclerView.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
