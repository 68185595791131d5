/*
 * Draws its text through a paint with a normal blur mask, which softens the edges of the glyphs.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 模糊显示的文字（如匹配对象的位置），文字边缘做模糊处理。
 */
public class BlurTextView extends AppCompatTextView {

    private static final float BLUR_RADIUS = 4f;

    public BlurTextView(Context context) {
        this(context, null);
    }

    public BlurTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MaskFilter is drawn only by the software pipeline.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The blur radius of 4 is in pixels and applies to every text drawn with this view's
        // paint.
        getPaint().setMaskFilter(new BlurMaskFilter(BLUR_RADIUS, BlurMaskFilter.Blur.NORMAL));
    }
}
