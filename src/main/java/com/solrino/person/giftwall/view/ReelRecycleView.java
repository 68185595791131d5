/*
 * A RecyclerView that claims a horizontal drag for itself. Once the finger has moved sideways past
 * a small threshold from where it went down, it asks its parent not to intercept touches. It hands
 * interception back while the movement stays under the threshold.
 */
package com.solrino.person.giftwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向滑动超过阈值时禁止父布局拦截触摸事件的RecyclerView.
 */
public class ReelRecycleView extends RecyclerView {

    /**
     * A third of the system touch slop; for example, 24 pixels give 8.
     */
    private int touchSlop;

    float downX;

    public ReelRecycleView(Context context) {
        this(context, null);
    }

    public ReelRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReelRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        touchSlop = ViewConfiguration.get(getContext())
                .getScaledTouchSlop() / 3;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the horizontal distance from the down point counts, so vertical movement
                // alone lets the parent intercept. Other actions, such as up, leave the last
                // request in place.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        // The event always continues on to normal RecyclerView handling.
        return super.dispatchTouchEvent(ev);
    }

}
