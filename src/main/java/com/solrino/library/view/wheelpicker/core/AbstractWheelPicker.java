/*
 * Vertical wheel view in which each row is one string from data, and a single pixel offset scrollY
 * decides which rows show and which sits on the centre line. While dragging, touch events change
 * scrollY directly; flings, taps and snapping are handed to a WheelScroller, and computeScroll
 * copies it into scrollY each frame until onScrollFinished lands exactly on a row. Only then does
 * itemIndex change, the state return to idle and the listener get onWheelSelected. Subclasses
 * change the look through itemScale and the decor hook.
 */
package com.solrino.library.view.wheelpicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 纵向滚轮选择器：数据项按行排列，中间一行为选中项。拖动、甩动后自动对齐到最近一项，
 * 停止时回调 {@link OnWheelChangeListener#onWheelSelected}。
 */
public abstract class AbstractWheelPicker extends View implements IWheelPicker {

    /**
     * States reported through setState; only real changes reach the listener.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    /** 滚轮变化回调 */
    public interface OnWheelChangeListener {
        /** 拖动中，参数为两次事件间的位移（横向、纵向） */
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        /** 状态：{@link #SCROLL_STATE_IDLE}、{@link #SCROLL_STATE_DRAGGING}、{@link #SCROLL_STATE_SCROLLING} */
        void onWheelScrollStateChanged(int state);
    }

    /** 只关心选中与状态变化的回调 */
    public abstract static class OnWheelSelectListener implements OnWheelChangeListener {
        @Override
        public void onWheelScrolling(float deltaX, float deltaY) {
        }
    }

    protected final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    protected final Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected List<String> data = new ArrayList<>();
    /**
     * Settled selection. It moves only when a scroll ends aligned, or through setItemIndex and
     * refresh, and it lags behind scrollY during motion.
     */
    protected int itemIndex;
    /**
     * Number of visible rows; it only affects the measured height.
     */
    protected int itemCount = 5;
    protected int itemSpace;
    protected int textSize;
    protected int textColor = Color.parseColor("#FF888888");
    protected int currentTextColor = Color.BLACK;
    protected OnWheelChangeListener listener;
    protected WheelDecor wheelDecor;

    private final WheelScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Obtained on the first touch event and recycled on up or cancel.
     */
    private VelocityTracker tracker;
    private final Rect viewRect = new Rect();
    private final Rect decorRect = new Rect();
    private int state = SCROLL_STATE_IDLE;
    /** 列表整体的纵向偏移（像素），选中项 = 偏移 / 行高 */
    private int scrollY;
    private float lastX;
    private float lastY;
    private float downY;
    /**
     * Becomes true once the finger has moved more than touchSlop vertically since down; until then
     * the gesture counts as a tap.
     */
    private boolean dragging;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Text is 18 scaled pixels and the row gap 16 dp, so at density 2 and scale 2 a row is 36
        // + 32 = 68 px.
        textSize = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
        itemSpace = (int) (16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new WheelScroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
    }

    // ------------------------------------------------------------------ IWheelPicker

    @Override
    public void setData(List<String> data) {
        // The list is kept by reference. refresh then clamps the index to it without calling
        // onWheelSelected.
        this.data = data == null ? new ArrayList<String>() : data;
        refresh();
    }

    @Override
    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /** 选中 index 项，并回调一次 onWheelSelected */
    @Override
    public void setItemIndex(int index) {
        // Stopping any running scroll first keeps computeScroll from overwriting the new offset.
        // Example: index 30 with 24 rows clamps to 23. The callback fires even when the index is
        // unchanged.
        scroller.forceFinished(true);
        itemIndex = clampIndex(index);
        scrollY = itemIndex * getItemHeight();
        invalidate();
        notifySelected();
    }

    public int getItemIndex() {
        return itemIndex;
    }

    @Override
    public void setItemSpace(int space) {
        this.itemSpace = space;
        refresh();
    }

    @Override
    public void setItemCount(int count) {
        // At least one row, so the measured height never falls to padding only.
        this.itemCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    @Override
    public void setTextSize(int size) {
        this.textSize = size;
        refresh();
    }

    @Override
    public void reset() {
        // Snaps straight back to itemIndex, with no animation and no selection callback.
        scroller.forceFinished(true);
        scrollY = itemIndex * getItemHeight();
        setState(SCROLL_STATE_IDLE);
        invalidate();
    }

    @Override
    public void setCurrentTextColor(int color) {
        this.currentTextColor = color;
        invalidate();
    }

    @Override
    public void setWheelDecor(boolean ignorePadding, WheelDecor decor) {
        this.wheelDecor = decor;
        invalidate();
    }

    /** 数据或尺寸变化后重新布局，选中项保持在数据范围内 */
    public void refresh() {
        // Example: a selection of 20 with a new 12-item list becomes 11, and scrollY follows that
        // row.
        itemIndex = clampIndex(itemIndex);
        scrollY = itemIndex * getItemHeight();
        requestLayout();
        invalidate();
    }

    // ------------------------------------------------------------------ 布局与绘制

    protected int getItemHeight() {
        // Never 0, so dividing scrollY by the row height never divides by zero.
        return Math.max(1, textSize + itemSpace);
    }

    private int clampIndex(int index) {
        // Empty data yields 0; notifySelected and onDraw still check for emptiness before reading
        // an item.
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(data.size() - 1, index));
    }

    private int maxTextWidth() {
        // Leaves the paint at the base text size; onDraw sets its own size per row afterwards.
        paint.setTextSize(textSize);
        int max = 0;
        for (String s : data) {
            max = Math.max(max, (int) Math.ceil(paint.measureText(s == null ? "" : s)));
        }
        return max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width adds itemSpace beside the widest text. Height is itemCount rows, e.g. 5 rows of 68
        // px give 340 px plus padding. resolveSize lets the parent's spec win.
        int w = maxTextWidth() + getPaddingLeft() + getPaddingRight() + itemSpace;
        int h = itemCount * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /**
     * 距中心的归一化距离 ratio（0 为中心，1 为可见区边缘）对应的缩放，子类可改为曲面效果
     */
    protected float itemScale(float ratio) {
        return 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        int itemHeight = getItemHeight();
        int contentTop = getPaddingTop();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = contentTop + contentHeight / 2f;
        // A floor of 1 keeps the ratio finite when the content height is 0.
        float halfVisible = Math.max(1f, contentHeight / 2f);
        // Covers rows from half a view above the centre to half below it, plus one spare each
        // side. Example: scrollY 680, content 340, row 68 give first (510 / 68) - 1 = 6 and last
        // (850 / 68) + 1 = 13, clamped to the data.
        int first = Math.max(0, (scrollY - contentHeight / 2) / itemHeight - 1);
        int last = Math.min(data.size() - 1, (scrollY + contentHeight / 2) / itemHeight + 1);
        // Rounding moves the highlight to the next row once the offset passes half a row, before
        // the scroll settles.
        int selected = clampIndex(Math.round(scrollY / (float) itemHeight));
        canvas.save();
        canvas.clipRect(getPaddingLeft(), contentTop, getWidth() - getPaddingRight(), contentTop + contentHeight);
        for (int i = first; i <= last; i++) {
            // Row i sits i rows below the top, shifted up by scrollY; when scrollY equals i times
            // the row height, it lands on centerY.
            float itemCenterY = centerY + i * itemHeight - scrollY;
            float ratio = Math.min(1f, Math.abs(itemCenterY - centerY) / halfVisible);
            float scale = itemScale(ratio);
            paint.setTextSize(textSize * scale);
            paint.setColor(i == selected ? currentTextColor : textColor);
            // Alpha falls from 255 at the centre to 102 at the edge of the visible half.
            paint.setAlpha((int) (255 * (1f - 0.6f * ratio)));
            // Ascent is negative, so this shifts the baseline to centre the glyphs vertically on
            // the row.
            float baseline = itemCenterY - (paint.descent() + paint.ascent()) / 2f;
            String text = data.get(i);
            canvas.drawText(text == null ? "" : text, centerX, baseline, paint);
        }
        // Restoring before the decor lets the decor draw outside the content clip.
        canvas.restore();
        if (wheelDecor != null) {
            viewRect.set(0, 0, getWidth(), getHeight());
            int half = maxTextWidth() / 2;
            int left = (int) (centerX + half);
            // The decor box is one row tall on the centre line. It starts half the widest text's
            // width right of centerX and is at most itemHeight wide, cut at the view's right edge.
            decorRect.set(left, (int) (centerY - itemHeight / 2f),
                    Math.max(left, Math.min(getWidth(), left + itemHeight)), (int) (centerY + itemHeight / 2f));
            decorPaint.setTextSize(textSize);
            wheelDecor.drawDecor(canvas, viewRect, decorRect, decorPaint);
        }
    }

    // ------------------------------------------------------------------ 触摸与滚动

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data there is nothing to scroll, so touches get default View handling.
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over vertical drags while the finger is
                    // down.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                // Touching a running fling stops it and reports dragging, even if the finger then
                // stays still.
                if (state == SCROLL_STATE_SCROLLING) {
                    setState(SCROLL_STATE_DRAGGING);
                }
                lastX = event.getX();
                lastY = event.getY();
                downY = lastY;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    setState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    // Moving the finger down (positive dy) lowers scrollY, bringing earlier rows
                    // to the centre; the offset stays between 0 and maxScroll.
                    scrollY = clampScroll(scrollY - (int) dy);
                    if (listener != null) {
                        listener.onWheelScrolling(dx, dy);
                    }
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Velocity in pixels per second, capped at the system's maximum fling speed.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                if (!dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // 点击：选中被点的那一行
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Example: with 68 px rows, a tap 70 px below the centre gives steps 1 and
                    // scrolls one row past the row now centred.
                    int steps = Math.round((event.getY() - centerY) / getItemHeight());
                    smoothScrollTo(clampIndex(Math.round(scrollY / (float) getItemHeight()) + steps) * getItemHeight());
                    performClick();
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    setState(SCROLL_STATE_SCROLLING);
                    // The velocity is negated to match scrollY's direction: an upward swipe has
                    // negative y velocity and must raise scrollY.
                    scroller.fling(0, scrollY, 0, -velocity, 0, 0, 0, maxScroll());
                    // Moving the scroller's end to the nearest row boundary makes the fling stop
                    // on a row instead of needing a correction.
                    int target = Math.round(scroller.getFinalY() / (float) getItemHeight()) * getItemHeight();
                    scroller.setFinalY(clampScroll(target));
                    invalidate();
                } else {
                    // A slow release, or a cancel after a drag, snaps to the nearest row.
                    smoothScrollTo(Math.round(scrollY / (float) getItemHeight()) * getItemHeight());
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void smoothScrollTo(int target) {
        target = clampScroll(target);
        // With nothing to animate, onScrollFinished still settles the index and fires the
        // callback.
        if (target == scrollY) {
            onScrollFinished();
            return;
        }
        setState(SCROLL_STATE_SCROLLING);
        scroller.startScroll(0, scrollY, 0, target - scrollY, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; each invalidate keeps frames coming until the
        // scroller stops.
        if (scroller.computeScrollOffset()) {
            scrollY = clampScroll(scroller.getCurrY());
            invalidate();
            if (scroller.isFinished()) {
                onScrollFinished();
            }
        } else if (state == SCROLL_STATE_SCROLLING) {
            onScrollFinished();
        }
    }

    private void onScrollFinished() {
        int index = clampIndex(Math.round(scrollY / (float) getItemHeight()));
        int aligned = index * getItemHeight();
        // An unaligned stop starts a short 150 ms correction instead. computeScroll calls back
        // here when it ends, and the state stays scrolling meanwhile.
        if (aligned != scrollY) {
            scroller.startScroll(0, scrollY, 0, aligned - scrollY, 150);
            invalidate();
            return;
        }
        itemIndex = index;
        setState(SCROLL_STATE_IDLE);
        notifySelected();
    }

    private int maxScroll() {
        // Offset of the last row; 0 for zero or one item.
        return Math.max(0, (data.size() - 1) * getItemHeight());
    }

    private int clampScroll(int y) {
        return Math.max(0, Math.min(maxScroll(), y));
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onWheelScrollStateChanged(newState);
            }
        }
    }

    private void notifySelected() {
        if (listener != null && !data.isEmpty()) {
            // Skipped for empty data, where itemIndex 0 has no item.
            listener.onWheelSelected(itemIndex, data.get(itemIndex));
        }
    }
}
