/*
 * Computes points on a quadratic Bezier curve for a ValueAnimator. evaluate casts the start and
 * end values to PointF and passes them to the Bezier formula, together with the control point
 * fixed at construction.
 */
package com.solrino.video.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierPointEvaluator implements TypeEvaluator {

    private PointF controlPoint;

    /**
     * One point object is reused for every result, so a returned point changes on the next call
     * and must be read before then.
     */
    private PointF tmpPoint = new PointF();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (PointF) startValue, (PointF) endValue);
    }

    public BezierPointEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    public PointF interpolate(float t, PointF p0, PointF p2) {
        return computeBezier(p0, p2, controlPoint, t);
    }

    /**
     * 二阶贝塞尔
     *
     * @param fromPoint  起始点
     * @param endPoint   终点
     * @param controlPoint 控制点
     * @param t          0~1之间
     * @return 当前贝塞尔曲线的点
     */
    private PointF computeBezier(PointF fromPoint, PointF endPoint, PointF controlPoint, float t) {
        PointF point = tmpPoint;
        // With t = 0.5, each coordinate is 0.25·start + 0.5·control + 0.25·end.
        float expressTemp1 = 1.0f - t;
        point.x = expressTemp1 * expressTemp1 * fromPoint.x
                + 2 * t * expressTemp1 * controlPoint.x
                + t * t * endPoint.x;

        point.y = expressTemp1 * expressTemp1 * fromPoint.y
                + 2 * t * expressTemp1 * controlPoint.y
                + t * t * endPoint.y;
        return point;
    }
}
