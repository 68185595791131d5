/*
 * Concrete wheel that keeps the base itemScale of 1, so all rows share one text size and differ
 * only by the base class's colour and fading; it adds only constructors.
 */
package com.solrino.library.view.wheelpicker.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;

/**
 * 平面滚轮：各行字号相同，远离中心的行逐渐变淡
 */
public class WheelCrossPicker extends AbstractWheelPicker {

    public WheelCrossPicker(Context context) {
        super(context);
    }

    public WheelCrossPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
