/*
 * Click listener that forwards to onViewClick only when more than INTERVAL milliseconds have
 * passed since the last forwarded click; ignored clicks do not restart the timer.
 */
package com.solrino.library.view;

import android.view.View;

/**
 * 防止快速重复点击的点击监听：两次有效点击至少间隔一秒
 */
public abstract class OnViewClickListener implements View.OnClickListener {

    private static final int INTERVAL = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > INTERVAL) {
            lastClickTime = now;
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View view);
}
