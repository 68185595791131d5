/*
 * Extends ViewPager so an optional OnCustomTouchListener hears when a touch gesture starts and
 * ends on the pager or its pages. The start is caught in onInterceptTouchEvent, which the pager
 * runs on each ACTION_DOWN before its children see it. The end is caught in dispatchTouchEvent.
 * Both hooks then hand the event to ViewPager unchanged, so paging is not affected.
 */
package com.solrino.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义委托，实现onTouch
 */
public class CustomVeiwPager extends ViewPager {

    /**
     * 用于Touch自定义事件
     */
    private OnCustomTouchListener touchListener;

    /**
     * 动态设置onTouchListener
     * 
     * @param listener
     *            OnCustomTouchListener监听
     */
    public void setOnCustomTouchListener(OnCustomTouchListener listener) {
        // Holds at most one listener; passing null turns both callbacks off.
        this.touchListener = listener;
    }

    /**
     * 这里是实现Touch自定义事件
     * 
     */
    public interface OnCustomTouchListener {

        void onTouchDown();

        void onTouchUp();
    }

    public CustomVeiwPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVeiwPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (null != touchListener) {
            // getAction() equals ACTION_DOWN only for the first finger, so a second finger does
            // not fire onTouchDown again.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchListener.onTouchDown();
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (null != touchListener) {
            // ACTION_UP and ACTION_CANCEL are reported as they are dispatched through this pager,
            // so onTouchUp follows onTouchDown even when a child consumes the gesture.
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                touchListener.onTouchUp();
            }
        }
        return super.dispatchTouchEvent(event);
    }

}
