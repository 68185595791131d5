/*
 * Makes a FrameLayout that always measures itself with equal width and height, using the smaller
 * non-zero side offered by its parent, and passes that square size down to its children. After
 * every size change it reports its new left, top, right and bottom edges to an optional listener.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout implements SizeChangedNotifier {

    /**
     * Optional; stays null until setOnSizeChangedListener is called, and null means no callback.
     */
    private SizeChangedNotifier.OnSizeChangedListener sizeChangedListener;

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // 如果宽高都为0，则传递给父类测量，再取测量结果的较小值使高宽相等
        if (width == 0 && height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(min, min);
        } else {
            // 否则取高宽的较小值（其中一个为0时取非0的那个），按此尺寸精确测量
            int size;
            // If only one side is offered it wins: width 0, height 300 gives 300; for width 400
            // and height 300 the smaller side, 300, is used.
            if (width == 0 || height == 0) {
                size = Math.max(width, height);
            } else {
                size = Math.min(width, height);
            }

            // The same EXACTLY spec is used for both dimensions so FrameLayout measures itself and
            // its children at size by size.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            super.onMeasure(measureSpec, measureSpec);
        }
    }

    @Override
    public void setOnSizeChangedListener(SizeChangedNotifier.OnSizeChangedListener l) {
        sizeChangedListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            // Receives edge positions in the parent's coordinates, not the w and h values passed
            // to this method.
            sizeChangedListener.onSizeChanged(this, getLeft(), getTop(), getRight(), getBottom());
        }
    }
}
