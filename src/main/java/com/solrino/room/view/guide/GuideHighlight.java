/*
 * Describes one highlighted area of a guide overlay, built around an anchor view plus optional
 * extra views, with a shape type, corner radius and padding. Call updateBounds with the parent's
 * screen rectangle first. It reads the anchor's screen position, and computeBounds turns that into
 * a padded rectangle relative to the parent, kept in bounds. createPath then turns bounds into a
 * Path for the chosen shape. detachViews removes the extra views from whatever ViewGroup holds
 * them.
 */
package com.solrino.room.view.guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuideHighlight {

    public static final int SHAPE_RECT = 0;
    public static final int SHAPE_ROUND_RECT = 1;
    public static final int SHAPE_CIRCLE = 2;
    public static final int SHAPE_OVAL = 3;
    public static final int SHAPE_CUSTOM = 4;

    public View anchorView;
    public List<View> views;
    /**
     * Stays null until computeBounds runs; until then createPath returns null.
     */
    public RectF bounds;
    public int shapeType;
    public float cornerRadius;
    public Rect padding;

    /**
     * The varargs array is copied into an ArrayList so the list is resizable and separate from the
     * array. With no extra views, views stays null, which detachViews accepts.
     */
    public GuideHighlight(View anchorView, View... views) {
        this.anchorView = anchorView;

        if (views != null && views.length > 0) {
            List<View> viewList = Arrays.asList(views);
            this.views = new ArrayList<>(viewList);
        }
    }

    public GuideHighlight(View anchorView, Rect padding, int shapeType, float cornerRadius,
                          View... views) {
        this.anchorView = anchorView;
        this.padding = padding;
        this.shapeType = shapeType;
        this.cornerRadius = cornerRadius;

        if (views != null && views.length > 0) {
            List<View> viewList = Arrays.asList(views);
            this.views = new ArrayList<>(viewList);
        }
    }

    /**
     * Returns false with no drawing here.
     */
    public boolean drawOverlay(Canvas canvas, Paint paint) {
        return false;
    }

    /**
     * Builds a clockwise Path from bounds according to shapeType. SHAPE_CUSTOM and any unknown
     * type yield null, as does a missing bounds.
     */
    public Path createPath() {
        if (bounds == null) {
            return null;
        }
        Path path = new Path();
        switch (shapeType) {
            case SHAPE_RECT:
                path.addRect(bounds, Path.Direction.CW);
                return path;
            case SHAPE_ROUND_RECT:
                path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
                return path;
            case SHAPE_CIRCLE:
                // The circle is centred in bounds with radius half the shorter side, so bounds 100
                // wide and 60 tall give radius 30, and the circle does not fill the width.
                path.addCircle(bounds.left + (bounds.width() / 2), bounds.top + (bounds.height() / 2),
                        Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
                return path;
            case SHAPE_OVAL:
                path.addOval(bounds, Path.Direction.CW);
                return path;
            case SHAPE_CUSTOM:
                return null;
        }
        return null;
    }

    /**
     * Does nothing when the list is null or empty. Views whose parent is not a ViewGroup are left
     * in place.
     */
    public void detachViews() {
        if (views == null || views.size() == 0) {
            return;
        }

        for (View view : views) {
            ViewParent parent = view.getParent();

            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * parentBounds must be in screen coordinates, because the anchor position comes from
     * getLocationOnScreen and is subtracted from it.
     */
    public void updateBounds(Rect parentBounds) {

        int[] xy = new int[2];

        anchorView.getLocationOnScreen(xy);

        computeBounds(parentBounds, xy[0], xy[1]);
    }

    /**
     * Uses measured size, so an anchor that has not been measured gives a zero-sized rectangle
     * plus padding. Example: anchor at screen (300,500), parent at (0,100), measured 80x40,
     * padding 10 on each side: (300,400,380,440) grows to (290,390,390,450).
     */
    protected void computeBounds(Rect parentBounds, int absoluteX, int absoluteY) {

        int parentX = parentBounds.left;
        int parentY = parentBounds.top;

        RectF bounds = new RectF();

        bounds.left = absoluteX - parentX;
        bounds.top = absoluteY - parentY;
        bounds.right = bounds.left + anchorView.getMeasuredWidth();
        bounds.bottom = bounds.top + anchorView.getMeasuredHeight();

        if (padding != null) {
            bounds.left -= padding.left;
            bounds.top -= padding.top;
            bounds.right += padding.right;
            bounds.bottom += padding.bottom;
        }

        this.bounds = bounds;
    }
}
