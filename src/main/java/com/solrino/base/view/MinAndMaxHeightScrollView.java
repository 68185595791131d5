/*
 * A ScrollView that, unless its parent fixes the height exactly, sizes itself to the summed
 * heights of its children plus vertical padding, clamped by the optional minHeight and maxHeight
 * attributes. It also asks its parent not to intercept touches, so drags stay with this view.
 */
package com.solrino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.solrino.base.R;

public class MinAndMaxHeightScrollView extends ScrollView {
    /**
     * -1 means unset; with both unset, ScrollView measures itself normally.
     */
    private int minHeight = -1;
    private int maxHeight = -1;

    public MinAndMaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MinAndMaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MinAndMaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MinAndMaxHeightScrollView);
        minHeight = a.getDimensionPixelSize(R.styleable.MinAndMaxHeightScrollView_minHeight, -1);
        maxHeight = a.getDimensionPixelSize(R.styleable.MinAndMaxHeightScrollView_maxHeight, -1);
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (minHeight == -1 && maxHeight == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int count = getChildCount();
        int mHeight = 0;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //Measure Height
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < count; i++) {
            mHeight += getChildAt(i).getMeasuredHeight();
        }

        mHeight += getPaddingTop() + getPaddingBottom();
        // Example: children of 300 and 200 with 20 padding give 520; a maxHeight of 400 yields
        // 400, and a minHeight of 600 yields 600. An unset minHeight of -1 never raises a
        // non-negative sum.
        if (heightMode != MeasureSpec.EXACTLY) {
            if (mHeight < minHeight) {
                mHeight = minHeight;
            } else if (maxHeight != -1 && mHeight > maxHeight) {
                mHeight = maxHeight;
            }
        } else {
            mHeight = heightSize;
        }
        // Width is taken straight from the spec size, whatever its mode.
        setMeasuredDimension(widthSize, mHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called for each event passed down to this view, so the request is renewed throughout the
        // gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }
}
