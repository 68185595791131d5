/*
 * Draws one bitmap moving along a quadratic curve from startPoint to endPoint over DURATION
 * milliseconds. The caller sets the points and calls draw with the elapsed time on each frame;
 * reset clears the built curve. The icon grows to 60dp at the midpoint and then shrinks and fades
 * out.
 */
package com.solrino.talker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;

import com.solrino.talker.helper.DensityUtils;

class PathBitmapAnimator {
    private Paint paint;
    private Bitmap bitmap;
    private Path path;
    private PathMeasure pathMeasure;
    static final long DURATION = 800;
    Point startPoint;
    Point endPoint;
    Point controlPoint;
    private Rect bounds;
    private float[] position;
    private float[] tangent;

    private int iconSize = DensityUtils.dpToPx(60.0f);

    PathBitmapAnimator(Bitmap bitmap) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        this.bitmap = bitmap;
        path = new Path();
        pathMeasure = new PathMeasure();
        bounds = new Rect();
        position = new float[2];
        tangent = new float[2];
        startPoint = new Point();
        endPoint = new Point();
        controlPoint = new Point();
    }

    /**
     * Worked example: at 200 ms, ratio is 0.25, so the scale is 0.5 (30dp) at full alpha. At 600
     * ms, ratio is 0.75, so the scale is 0.5 at alpha 127. At 800 ms the icon has size 0. Later
     * times draw nothing.
     */
    void draw(Canvas canvas, long time) {
        if (time > DURATION) {
            return;
        }
        if (startPoint == null || endPoint == null) {
            return;
        }
        // With no control point, the midpoint of start and end is used, which makes the curve a
        // straight line.
        if (controlPoint == null) {
            controlPoint = new Point((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2);
        }

        float ratio = time * 1.0f / DURATION;
        path.moveTo(startPoint.x, startPoint.y);
        path.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);

        pathMeasure.setPath(path, false);
        // Fills position with the point at the given fraction of the curve's length. The bitmap's
        // top-left corner is then drawn at that point.
        pathMeasure.getPosTan(pathMeasure.getLength() * ratio, position, tangent);

        float scaleRatio;
        if (ratio <= 0.5) {
            scaleRatio = ratio * 2;
            paint.setAlpha(255);
        } else {
            scaleRatio = Math.abs((ratio - 1.0f) * 2);
            paint.setAlpha((int) (255 * scaleRatio));
        }
        bounds.set(0, 0, (int) (iconSize * scaleRatio), (int) (iconSize * scaleRatio));
        canvas.save();
        canvas.translate(position[0], position[1]);
        canvas.drawBitmap(bitmap, null, bounds, paint);
        canvas.restore();
    }

    void reset() {
        path.reset();
    }
}
