/*
 * OverScroller built with a DecelerateInterpolator, which AbstractWheelPicker uses for its flings,
 * taps and snap scrolls.
 */
package com.solrino.library.view.wheelpicker.core;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

/**
 * 滚轮的滚动器：减速滑动与回弹
 */
public class WheelScroller extends OverScroller {

    public WheelScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }
}
