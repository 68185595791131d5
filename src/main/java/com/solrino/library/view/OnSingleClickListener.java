/*
 * Drops clicks that arrive within intervalMillis of the last accepted one and passes the rest to
 * onSingleClick. One instance keeps one timestamp, so sharing it across views throttles them
 * together.
 */
package com.solrino.library.view;

import android.view.View;

/**
 * 防止多次快速点击
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    public static final int DEFAULT_INTERVAL = 1000;

    private long lastClickTime = 0;
    private int intervalMillis = DEFAULT_INTERVAL;

    public OnSingleClickListener() {
        super();
    }

    public OnSingleClickListener(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater: after a click accepted at t with 1000 ms, a click at
        // t+1000 is dropped and one at t+1001 passes. Dropped clicks do not move the timestamp.
        if (currentTime - lastClickTime > intervalMillis) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }

    }

    abstract public void onSingleClick(View v);

}
