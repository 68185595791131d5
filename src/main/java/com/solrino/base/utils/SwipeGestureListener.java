/*
 * Turns horizontal flings into left or right swipe callbacks for a GestureDetector and ignores all
 * other gestures. onFling needs a horizontal speed above 300 px/s, vertical drift no greater than
 * 60 dp and horizontal travel above 60 dp. It then asks SwipeCallback.onSwipeStart with the start
 * point and, if that returns true, calls onSwiped with the direction.
 */
package com.solrino.base.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solrino.base.AppManager;

/**
 * 手势滑动事件监听
 */
public class SwipeGestureListener implements GestureDetector.OnGestureListener {

    private static final int DEFAULT_SWIPE_DP = 60;
    private static final int MIN_FLING_VELOCITY = 300;
    private static final int DEFAULT_OFFSET_DP = 60;
    // 垂直方向滑动的最大值
    private int verticalThreshold = 500;
    // 水平方向滑动的最小值
    private int horizontalThreshold = 200;

    private SwipeCallback callback;

    public SwipeGestureListener(SwipeCallback callback) {
        this.callback = callback;
        // For example, at a density of 3.0, 60 dp becomes 180 px for both thresholds.
        horizontalThreshold = dpToPx(DEFAULT_SWIPE_DP);
        verticalThreshold = dpToPx(DEFAULT_OFFSET_DP);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null && e2 != null && Math.abs(velocityX) > MIN_FLING_VELOCITY) {
            if (Math.abs(e1.getY() - e2.getY()) > verticalThreshold) {
                // A mainly vertical fling is passed on as unhandled.
                return false;
            }
            // Moving from right to left counts as a left swipe, so onSwiped gets true.
            if (e1.getX() - e2.getX() > horizontalThreshold) {
                if (callback != null && callback.onSwipeStart(e1.getX(), e1.getY())) {
                    callback.onSwiped(true);
                }
                // The fling is reported as handled even when onSwipeStart returns false.
                return true;
            } else if (e2.getX() - e1.getX() > horizontalThreshold) {
                if (callback != null && callback.onSwipeStart(e1.getX(), e1.getY())) {
                    callback.onSwiped(false);
                }
                return true;
            }
        }
        return false;
    }

    public interface SwipeCallback {
        boolean onSwipeStart(float x, float y);

        void onSwiped(boolean toLeft);
    }

    public  int dpToPx( int dp) {
        DisplayMetrics displayMetrics = AppManager.getInstance().getContext().getResources().getDisplayMetrics();
        // Scales by the display density of the app-wide context.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

}
