package com.solrino.person.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 透明度切换
 */
public class FadePageTransformer implements ViewPager.PageTransformer {
    /**
     * ViewPager passes position as the page's offset in page widths from the current page. 0 is
     * centered, -1 is one full page left and 1 is one full page right.
     */
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0);
        } else if (position > 1) { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0);
        } else {
            if (position <= 0) {
                // Alpha falls linearly with distance from center. For example position -0.25 gives
                // alpha 0.75 and position -1 gives 0.
                page.setAlpha(1 + position * 1); // 从1淡出到0
            } else {
                page.setAlpha(1 - position * 1);
            }
        }
    }
}
