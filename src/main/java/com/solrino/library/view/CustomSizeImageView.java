/*
 * Image view that can be pinned to a fixed measured size: setCustomSize stores the pair and
 * requests a new layout, and onMeasure then reports that pair in place of the normal measurement.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可指定宽高的图片控件：设置后按给定尺寸测量
 */
public class CustomSizeImageView extends AppCompatImageView {

    private int customWidth;
    private int customHeight;

    public CustomSizeImageView(Context context) {
        this(context, null);
    }

    public CustomSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomSize(int width, int height) {
        customWidth = width;
        customHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides must be positive; a 0 or negative value for either one falls back to normal
        // measurement from the parent's specs, and the other value is ignored.
        if (customWidth > 0 && customHeight > 0) {
            setMeasuredDimension(customWidth, customHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
