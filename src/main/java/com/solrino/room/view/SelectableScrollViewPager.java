/*
 * Lets a ViewPager's swipe handling be switched off at run time: while the flag is false, touch
 * events are neither intercepted nor consumed, so pages change only through code.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的ViewPager：setScanScroll(false)后只能通过代码切页.
 */
public class SelectableScrollViewPager extends ViewPager {

    /**
     * Starts true, so a new pager swipes like a plain ViewPager.
     */
    private boolean scanScroll = true;

    public SelectableScrollViewPager(Context context) {
        super(context);
    }

    public SelectableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with scrolling off the parent ViewPager never sees the event
        // and child views keep receiving it.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here hands the touch back to the parent view instead of dragging pages.
        return scanScroll && super.onTouchEvent(ev);
    }
}
