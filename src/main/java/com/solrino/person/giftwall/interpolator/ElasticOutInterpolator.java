/*
 * Eases toward 1 with decaying oscillation: 2^(-10t) damps a sine whose cycle length is period,
 * giving 0 at t = 0.
 */
package com.solrino.person.giftwall.interpolator;

import android.animation.TimeInterpolator;

/**
 * 弹性插值，period为振荡周期
 */
public class ElasticOutInterpolator implements TimeInterpolator {

    private float period = 0.7f;

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input)
                * Math.sin(2 * Math.PI * (input - period / 4) / period) + 1);
    }
}
