/*
 * Contract through which a wheel hands off measuring, starting scrolls and flings, camera and
 * matrix transforms, drawing item text, and several integer size rules. An implementation may hold
 * derived state, such as a table of angles, that clearCache is meant to discard. Parameter names
 * here are not binding: DefaultWheelLayout reads some arguments in a different order or role.
 */
package com.solrino.library.view.wheelpicker.view;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.VelocityTracker;

import com.solrino.library.view.wheelpicker.core.WheelScroller;

/**
 * Defines how a wheel measures, positions and draws its items.
 */
public interface WheelLayout {

    /**
     * @param scroller The scroller.
     * @return The visible item count.
     */
    int getVisibleItemCount(WheelScroller scroller);
    int getContentHeight(int wheelItemCount, int aperture, int selectedItemTextSize, int itemSpace);
    void applyCameraRotation(Camera camera, int degree);
    /**
     * DefaultWheelLayout reads the second argument as the vertical center and the third as the
     * horizontal half-width.
     */
    void applyCenterMatrix(Matrix matrix, int centerX, int centerY, int scrollOffset);
    void drawItemText(Canvas canvas, TextPaint paint, String text, int textBaseline, int drawnCenterX, int drawnCenterY);
    /**
     * DefaultWheelLayout returns asin(sample / radius) in whole degrees, caches it by sample, and
     * ignores angleStep.
     */
    int getAngleDegrees(int angleStep, int sample, int radius);
    /**
     * DefaultWheelLayout uses the third argument as the scroll distance and fixes the duration
     * itself.
     */
    void startScroll(WheelScroller scroller, int offset, int duration);
    void startFling(WheelScroller scroller, VelocityTracker tracker, int scrollOffset, int minFlingY, int maxFlingY, int overFlingY);
    /**
     * DefaultWheelLayout reads the second argument as height and the third as width.
     */
    void layoutItemRect(Rect rect, int itemWidth, int itemHeight, int selectedItemOffset, int scrollOffset, int itemHeightPlusSpace, int maxTextWidth, int textBaseline, int maxTextHeight, int selectedItemTextSize, int textSize, int selectedItemTextColor);
    /**
     * Should be called whenever the values behind cached results change, such as the radius passed
     * to getAngleDegrees.
     */
    void clearCache();

    void insetRect(Rect outRect, int itemWidth, int itemHeightSpace, int selectedItemTextSize, int itemSpace);
    void splitRect(Rect leftRect, Rect rightRect, Rect outRect, int maxLeftWidth, int maxLeftWidthSpace, int maxRightWidth, int maxRightWidthSpace);
    int computeSum(int maxTextWidth, int maxTextHeightSpace, int maderate);
    int computeOffset(int tune, int maxTextWidth, int offset, int maderate, int maxTextHeight, int maderate2);
    int computeArcLength(int maxTextWidth, int maderate, int maxTextHeight, int maderate2);
    int pickValue(int mDiscreteItemText, int maderate);
    int pickSecond(int viewWidth, int maderate);
    int pickMiddle(int viewWidth, int maderate, int viewWidthHalf);
    int getDoubleSize(int targetHeight, int textWidth, int textSize);
    int pickThird(int viewHeight, int paddingTop, int viewWidthHalf, int maderate);
    int computeWeighted(int viewWidth, int viewHeight, int maderate, int viewWidthHalf);
}
