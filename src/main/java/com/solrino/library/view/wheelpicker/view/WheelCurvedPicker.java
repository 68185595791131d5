/*
 * Wheel whose rows shrink with the cosine of their distance from the centre, drawn by the base
 * class.
 */
package com.solrino.library.view.wheelpicker.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 曲面滚轮：远离中心的行按圆柱投影缩小
 */
public class WheelCurvedPicker extends WheelCrossPicker {

    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ratio 0.5 gives cos 35 degrees, about 0.82; ratio 1 gives cos 70 degrees, about 0.34, raised
     * to the floor of 0.35.
     */
    @Override
    protected float itemScale(float ratio) {
        // 可见区边缘对应约 70° 的转角
        return (float) Math.max(0.35, Math.cos(ratio * Math.toRadians(70)));
    }
}
