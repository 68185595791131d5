/*
 * Ease-out cubic that maps t to (t - 1)^3 + 1, so 0 gives 0, 0.5 gives 0.875 and 1 gives 1.
 */
package com.solrino.library.view;

import android.view.animation.Interpolator;

/**
 * 滑入动画的插值器：先快后慢（减速三次曲线）
 */
public class SlideInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float t = input - 1f;
        return t * t * t + 1f;
    }
}
