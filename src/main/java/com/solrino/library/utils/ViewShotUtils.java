/*
 * Renders a view into a new ARGB_8888 bitmap of the view's size, laying out an unsized view first
 * so it can be captured before it is attached.
 */
package com.solrino.library.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把视图画成位图（截图分享）
 */
public class ViewShotUtils {

    /** 视图尚未布局时先按自身内容测量布局；宽高为 0 时返回 null */
    public static Bitmap viewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // UNSPECIFIED specs let the view report its natural content size, and layout then
            // applies that size at origin 0,0 so getWidth and getHeight become non-zero.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
