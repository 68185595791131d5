/*
 * A ViewPager whose horizontal scroll ability is just a flag, false until setScrollable(true) is
 * called.
 */
package com.solrino.base.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class NoHorizontallyScrollViewPager extends ViewPager {
    
    private boolean isScrollable;

    public NoHorizontallyScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoHorizontallyScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Direction is ignored; both directions report the same flag.
        return isScrollable;
    }

    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }
}
