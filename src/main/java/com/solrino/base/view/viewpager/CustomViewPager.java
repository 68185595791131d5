package com.solrino.base.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports touch-down during interception and touch-up during its own touch
 * handling.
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
        // Down is caught in onInterceptTouchEvent so it fires even when a child consumes the
        // gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchListener != null)
                touchListener.onTouchDown();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Up is seen here only when the pager itself handles the gesture.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (touchListener != null)
                touchListener.onTouchUp();
        }
        return super.onTouchEvent(ev);
    }

}
