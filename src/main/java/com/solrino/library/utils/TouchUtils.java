/*
 * Tests whether a raw screen coordinate falls inside a visible view's on-screen bounds, edges
 * included; an invisible or gone view never counts as hit.
 */
package com.solrino.library.utils;

import android.view.View;

/**
 * 触摸点命中判断
 */
public class TouchUtils {

    /** 屏幕坐标 (rawX, rawY) 是否落在 view 内 */
    public static boolean isTouchInView(View view, float rawX, float rawY) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }
}
