/*
 * Holds the corner radii and the current view bounds. before turns them into a rounded-rect Path
 * and clips the canvas, and after restores it. Callers must pair every before with after, passing
 * the count that before returned.
 */
package com.solrino.library.view.round;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * 圆角裁剪的共用逻辑：按四个角的半径生成裁剪路径，绘制前裁剪画布。
 */
class RoundHelper {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /** 左上、右上、右下、左下，每角两个值 */
    private final float[] radii = new float[8];

    void setRadius(float radius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
    }

    void setTopLeftRadius(float radius) {
        // Indices 0 and 1 are the x and y radius of the top-left corner, so that corner stays
        // circular.
        radii[0] = radii[1] = radius;
    }

    void setTopRightRadius(float radius) {
        radii[2] = radii[3] = radius;
    }

    void onSizeChanged(int w, int h) {
        bounds.set(0, 0, w, h);
    }

    private boolean hasRound() {
        for (float r : radii) {
            if (r > 0) {
                return true;
            }
        }
        return false;
    }

    /** 开始绘制前调用；返回 save 计数，供 {@link #after} 恢复 */
    int before(Canvas canvas) {
        int count = canvas.save();
        // The save happens unconditionally so after can always restore. Clipping is skipped when
        // every radius is 0 or no size has arrived yet.
        if (hasRound() && bounds.width() > 0 && bounds.height() > 0) {
            clipPath.reset();
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        return count;
    }

    void after(Canvas canvas, int count) {
        canvas.restoreToCount(count);
    }
}
