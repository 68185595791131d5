/*
 * A NestedScrollView that decides on each move whether its parent may take the gesture. On down it
 * blocks parent interception. On each move it compares the step since the previous event:
 * horizontal steps go to the parent, and vertical ones go there only when the content already sits
 * at the edge it is moving toward. lastX and lastY are updated after every event, so each move is
 * measured from the one before.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * 父View需要垂直方向触摸事件(比如ViewPage的左右滚动)
 */
public class ParentNeedVerticalEventNestedScrollView extends NestedScrollView {

    private float lastX;
    private float lastY;

    public ParentNeedVerticalEventNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public ParentNeedVerticalEventNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentNeedVerticalEventNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 父View需要垂直方向触摸事件 允许反拦截
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Blocking on down keeps the gesture here until the first move shows its
                // direction.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares movement since the previous event, not since down. From (100,200) to
                // (130,210), the 30 px horizontal step beats 10 px, so the parent may intercept.
                if (Math.abs(x - lastX) > Math.abs(y - lastY)) {
                    // 水平方向
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // 垂直方向 允许拦截
                    // 上下滚动
                    boolean tendToDown = (y - lastY) > 0;
                    if (tendToDown) {
                        // 向下，需要判断scrollView是否滚动到顶部，scrollView 才允许拦截事件
                        if (isAtTop()) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        // 往上滚动 判断scrollView是否滚动到底部，scrollView才允许拦截事件
                        if (isAtBottom()) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Stored after every action, so the next move measures from this event.
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getScrollY() == 0;
    }

    private boolean isAtBottom() {
        int scrollY = getScrollY();
        int scrollViewHeight = getHeight();
        // Requires a child at index 0. Example: content 1500, view 600 and scrollY 900 give 1500
        // <= 1500, so the view is at the bottom.
        int scrollContentHeight = getChildAt(0).getHeight();
        return scrollContentHeight <= scrollY + scrollViewHeight;
    }
}
