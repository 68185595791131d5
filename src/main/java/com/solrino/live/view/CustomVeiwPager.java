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
            // Only ACTION_DOWN is reported here, before the pager decides whether to intercept, so
            // the listener hears every press even when a child view goes on to consume the
            // gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchListener.onTouchDown();
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != touchListener) {
            // ACTION_UP is reported only when it reaches this pager's own onTouchEvent; an up
            // event consumed by a child is never seen here, so onTouchUp can fail to follow
            // onTouchDown.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touchListener.onTouchUp();
            }
        }
        return super.onTouchEvent(event);
    }

}
