package com.solrino.person.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;

/**
 * Wheel of the profile pickers (height, voice, title): the curved wheel in the person pages'
 * text size and colours.
 */
public class PersonWheelPicker extends WheelCurvedPicker {

    public PersonWheelPicker(Context context) {
        this(context, null);
    }

    public PersonWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(DensityUtils.dip2px(context, 16));
        setItemSpace(DensityUtils.dip2px(context, 24));
        setTextColor(Color.parseColor("#FF989F9B"));
        setCurrentTextColor(Color.parseColor("#FF222222"));
    }
}
