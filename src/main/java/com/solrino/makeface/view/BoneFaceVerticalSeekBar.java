/*
 * SeekBar that is drawn and driven vertically by swapping width and height for the base class.
 * Measure specs and size changes are passed in swapped, and drawing rotates the canvas by -90
 * degrees so the horizontal bar runs from bottom to top. Touches are handled here instead of by
 * the base class: y is mapped to progress, and the stored listener's start, change and stop
 * callbacks are called directly. After every progress change onSizeChanged runs again so the thumb
 * is repositioned.
 */
package com.solrino.makeface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 捏骨骼页面的竖向滑杆（y轴）：底部为0，顶部为max
 */
public class BoneFaceVerticalSeekBar extends AppCompatSeekBar {

    /**
     * Kept so that onTouchEvent can call the listener directly, since the base class's touch
     * handling is bypassed.
     */
    private OnSeekBarChangeListener changeListener;

    public BoneFaceVerticalSeekBar(Context context) {
        super(context);
    }

    public BoneFaceVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoneFaceVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        changeListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class lays out the track and thumb as if the height were the width.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back: if the base measures 300 by
        // 40, this view reports 40 wide and 300 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 about the origin moves the content above the top edge; translating by
        // -height brings it back, so the base's left end lands at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // 旋转后需要按新的进度重新布局thumb
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume the event.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                setPressed(true);
                updateProgress(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgress(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateProgress(event);
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Returns true for every event so that the bar keeps receiving the rest of the gesture.
        return true;
    }

    private void updateProgress(MotionEvent event) {
        // Track height without padding; zero or less means the bar has not been laid out.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Clamps the touch y to the track, measured from the top padding.
        float y = Math.max(0, Math.min(height, event.getY() - getPaddingTop()));
        // Inverts y so the bottom is 0 and the top is max: with max 100 and a 200px track, a touch
        // 50px below the top padding gives 100 - 25 = 75.
        int progress = getMax() - (int) (getMax() * y / height);
        // Only real changes reach the listener, and fromUser is always true here.
        if (progress != getProgress()) {
            // Calls the base setProgress directly and then repositions the thumb, as the override
            // does.
            super.setProgress(progress);
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            if (changeListener != null) {
                changeListener.onProgressChanged(this, progress, true);
            }
        }
    }
}
