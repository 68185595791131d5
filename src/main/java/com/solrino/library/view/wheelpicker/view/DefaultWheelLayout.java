/*
 * Combines two drop-downs, a day wheel and a time wheel, into one picker, and turns what they
 * select into a label for a listener and into a timestamp. The day wheel lists a "now" entry, then
 * 31 days starting today. Entry 0 hides the time wheel and makes getRealChooseTime return -1. The
 * wheel listeners save the last index and text of each wheel in fields. notifyTimeChanged and the
 * two getRealChoose methods read those fields. dateValues and timestamps are filled by
 * buildDateList in step with the day wheel's entries.
 */
package com.solrino.library.view.wheelpicker.view;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.VelocityTracker;

import com.solrino.library.view.wheelpicker.core.WheelScroller;

import java.util.HashMap;

/**
 * The default implementation of {@link WheelLayout} to define the UI
 */
class DefaultWheelLayout implements WheelLayout {

    /**
     * Maps a vertical offset y to the whole-degree angle worked out in getAngleDegrees. Entries
     * are keyed by y alone, so a cached angle stays valid only while centerY is unchanged;
     * clearCache must run when it changes.
     */
    private final HashMap<Integer, Integer> degreeCache = new HashMap<>();

    @Override
    public int getVisibleItemCount(WheelScroller scroller) {
        // Returns the scroller's final Y position unchanged, rather than counting items.
        return scroller.getFinalY();
    }

    @Override
    public void startScroll(WheelScroller scroller, int scrollOffset, int itemHeight) {
        // Moves vertically only, from y = scrollOffset, over a fixed 300 ms. The third argument is
        // used as the Y distance, not as a duration.
        scroller.startScroll(0, scrollOffset, 0, itemHeight, 300);
    }

    @Override
    public int getContentHeight(int visibleItemCount, int itemHeight, int textSize, int itemSpace) {
        // Uses integer division, so odd counts round down. For example, 5 visible items,
        // itemHeight 40 and itemSpace 10 give (2 + 1) * 50 = 150. textSize does not enter the
        // result.
        return (visibleItemCount / 2 + 1) * (itemHeight + itemSpace);
    }

    @Override
    public void applyCameraRotation(Camera camera, int degree) {
        // Rotates about the X axis by the negated angle; the sign decides which way an item tilts
        // as it moves off center.
        camera.rotateX(-degree);
    }

    @Override
    public void applyCenterMatrix(Matrix matrix, int centerY, int halfWheelWidth, int scrollOffset) {
        // preTranslate moves the pivot (halfWheelWidth, centerY + scrollOffset) to the origin
        // before the existing transform, and postTranslate moves it back afterwards, so a rotation
        // already in the matrix turns around that point. The second argument is read as the
        // vertical center and the third as the horizontal shift.
        matrix.preTranslate(-halfWheelWidth, -(centerY + scrollOffset));
        matrix.postTranslate(halfWheelWidth, centerY + scrollOffset);
    }

    @Override
    public void drawItemText(Canvas canvas, TextPaint paint, String text, int baseline, int x, int y) {
        int drawX = x;
        // Adds the baseline to y so the text sits on its baseline. x is used as given.
        int drawY = y + baseline;
        canvas.drawText(text, drawX, drawY, paint);
    }

    @Override
    public int getAngleDegrees(int angle, int y, int centerY) {
        int degree;
        // Degrees are cached per offset to avoid recomputing the arcsine.
        if (degreeCache.containsKey(y)) {
            degree = degreeCache.get(y);
        } else {
            degree = (int) Math.toDegrees(Math.asin(y * 1.0 / centerY));
            degreeCache.put(y, degree);
        }
        return degree;
    }

    @Override
    public void startFling(WheelScroller scroller, VelocityTracker tracker, int scrollOffset, int minFlingY, int maxFlingY, int overFlingY) {
        int velocityY = (int) tracker.getYVelocity();
        // getYVelocity returns the last value computed by the tracker, so computeCurrentVelocity
        // must be called first. Only the Y velocity is passed on, and the X arguments are zero.
        scroller.fling(0, scrollOffset, 0, velocityY, 0, 0, minFlingY, maxFlingY, 0, overFlingY);
    }

    @Override
    public void layoutItemRect(Rect rect, int itemHeight, int itemWidth, int selectedItemOffsetY,
                               int scrollOffsetY, int itemHeightPlusSpace, int maxTextWidth, int drawnCenterY, int textSize, int itemSpace, int halfItemHeight, int halfWheelHeight) {
        int x1 = 0;
        // The rect spans the full itemWidth and extends (itemHeightPlusSpace + itemHeight) / 2
        // above and below drawnCenterY. Example: center 200, 50 and 40 give a half-height of 45,
        // so the rect runs from 155 to 245. The second argument is read as height and the third as
        // width.
        int y1 = drawnCenterY - (itemHeightPlusSpace + itemHeight) / 2;
        int x2 = itemWidth;
        int y2 = drawnCenterY + (itemHeightPlusSpace + itemHeight) / 2;
        rect.set(x1, y1, x2, y2);
    }

    @Override
    public void clearCache() {
        // Drops every cached angle, so the next getAngleDegrees call works each offset out again
        // with the current centerY.
        degreeCache.clear();
    }

    @Override
    public void insetRect(Rect outRect, int maxItemTextWidth, int selectedItemTextSize,
                          int maxIndicatorWidth, int indicatorWidth) {
        // Moves the left edge in by maxItemTextWidth and the right edge in by maxIndicatorWidth.
        // Top and bottom stay the same, and the other arguments are ignored.
        int left = outRect.left + maxItemTextWidth;
        int top = outRect.top;
        int right = outRect.right - maxIndicatorWidth;
        int bottom = outRect.bottom;
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void splitRect(Rect lineRect, Rect indicatorRect, Rect maxIndicatorRect, int itemWidth,
                          int itemWidthSpace, int maxWidth, int maxItemWidth) {
        // Both rects share the vertical span of maxIndicatorRect. lineRect covers x from 0 to
        // itemWidth, and indicatorRect covers its rightmost maxWidth pixels.
        lineRect.set(0, maxIndicatorRect.top, itemWidth, maxIndicatorRect.bottom);
        indicatorRect.set(maxIndicatorRect.right - maxWidth, maxIndicatorRect.top,
                maxIndicatorRect.right, maxIndicatorRect.bottom);
    }

    @Override
    public int computeSum(int itemTextSize, int lineThickness, int itemHeight) {
        // Adds the first and third arguments; lineThickness is ignored.
        return itemHeight + itemTextSize;
    }

    @Override
    public int computeOffset(int wheelHeight, int lineThickness, int halfItemHeight, int halfWheelHeight, int itemTextSize, int itemSpace) {
        // Example: wheelHeight 10, lineThickness 2, halfWheelHeight 100 and itemSpace 8 give 20 +
        // 100 + 8 = 128.
        return wheelHeight * lineThickness + halfWheelHeight + itemSpace;
    }

    @Override
    public int computeArcLength(int visibleItemCount, int itemSpace, int textSize, int itemHeight) {
        // Example: 5 items, itemHeight 40 and itemSpace 10 give (6 * 40 + 4 * 10) / PI = 280 / PI,
        // about 89.1, truncated to 89.
        return (int) (((visibleItemCount + 1) * itemHeight + (visibleItemCount - 1) * itemSpace) / Math.PI);
    }

    @Override
    public int computeWeighted(int discrete, int discreteUnit, int discreteSecond, int discreteThird) {
        // Example: discrete 3, discreteUnit 10 and discreteThird 40 give 120 + 20 = 140.
        return discreteThird * discrete + (discrete - 1) * discreteUnit;
    }

    @Override
    public int pickMiddle(int discreteSize, int mDiscreteItemText, int discreteMin) {
        // Returns its second argument unchanged and ignores the others; the next three methods
        // likewise return one argument as is.
        return mDiscreteItemText;
    }

    @Override
    public int pickSecond(int i, int selectedItemTextSize) {
        return selectedItemTextSize;
    }

    @Override
    public int pickThird(int start, int increse, int end, int itemHeight) {
        return end;
    }

    @Override
    public int pickValue(int viewWidth, int paddingTop) {
        return paddingTop;
    }

    @Override
    public int getDoubleSize(int hour, int i, int minute) {
        // Doubles the first argument; the other two are ignored.
        return hour * 2;
    }
}
