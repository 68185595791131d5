/*
 * Extends ViewPager to notify an optional listener when a gesture starts and ends, without
 * changing how the pager handles touches. The down callback fires from onInterceptTouchEvent, and
 * up and cancel fire from dispatchTouchEvent. Both run before the ViewPager implementation, whose
 * result is returned unchanged.
 */
package com.solrino.base.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports touch-down during interception and touch-up while dispatching.
 */
public class CustomViewPager extends ViewPager {

    public interface OnCustomTouchListener {
        void onTouchDown();

        void onTouchUp();
    }

    private OnCustomTouchListener touchListener;

    public void setOnCustomTouchListener(
            OnCustomTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN always concerns the first pointer, so the unmasked action compares correctly
        // here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchListener != null)
                touchListener.onTouchDown();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Up and cancel are seen here even when a child consumes the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (touchListener != null)
                touchListener.onTouchUp();
        }
        return super.dispatchTouchEvent(ev);
    }

}
