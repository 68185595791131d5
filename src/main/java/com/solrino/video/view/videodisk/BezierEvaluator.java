/*
 * Computes points on a quadratic Bezier curve for a ValueAnimator: evaluate casts the animator's
 * start and end values to PointF and blends them with the control point fixed in the constructor.
 */
package com.solrino.video.view.videodisk;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {

    private PointF controlPoint;
    private PointF startPoint;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return evaluatePoint(fraction, (PointF) startValue, (PointF) endValue);
    }

    public BezierEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    public PointF evaluatePoint(float t, PointF p0, PointF p2) {
        float zt = 1 - t;
        PointF pointF = new PointF();
        // Weights sum to 1; at t = 0.5 they are 0.25, 0.5 and 0.25.
        pointF.x = zt * zt * p0.x + 2 * zt * t * controlPoint.x + t * t * p2.x;
        pointF.y = zt * zt * p0.y + 2 * zt * t * controlPoint.y + t * t * p2.y;

        return pointF;
    }
}
