/*
 * Evaluates a cubic Bezier curve for point animations. The two control points are fixed in the
 * constructor, and the animator's start and end values are the curve's endpoints, so each fraction
 * yields a new PointF on that curve.
 */
package com.solrino.base.gift.middlegift;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {
    private PointF controlPoint1;
    private PointF controlPoint2;

    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        return interpolate(t, (PointF)startValue, (PointF)endValue);
    }

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2){
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    public PointF interpolate(float t, PointF startP, PointF endP){
        float timeLeft = 1.0f - t;
        PointF point = new PointF();
        // Cubic Bernstein weights: at t = 0.5 they are 1/8, 3/8, 3/8 and 1/8, so the midpoint is
        // pulled toward the two control points.
        point.x = startP.x * timeLeft * timeLeft * timeLeft
                + 3 * controlPoint1.x * timeLeft * timeLeft * t
                + 3 * controlPoint2.x * timeLeft * t * t
                + endP.x * t * t * t;
        point.y = startP.y * timeLeft * timeLeft * timeLeft
                + 3 * controlPoint1.y * timeLeft * timeLeft * t
                + 3 * controlPoint2.y * timeLeft * t * t
                + endP.y * t * t * t;
        return point;
    }
}
