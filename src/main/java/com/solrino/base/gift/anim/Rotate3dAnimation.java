/*
 * Rotates a view about its vertical axis using a Camera, moving linearly from fromDegrees to
 * toDegrees as interpolated time goes from 0 to 1. The depth push is shaped so that it peaks or
 * dips at the halfway point. On each frame the angle goes to the optional listener, then the
 * camera matrix is built. Its perspective terms are divided by the screen density, and finally it
 * is re-pivoted on the given center.
 */
package com.solrino.base.gift.anim;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view around its vertical axis from one angle to another, pushing it back by depthZ at
 * the half-way point (reverse=true) and reporting every angle to the listener.
 */
public class Rotate3dAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private final float density;
    private Camera camera;
    private RotateListener rotateListener;

    public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees, float centerX, float centerY,
                             float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
        // With a null context the density falls back to 1, so the perspective terms are left
        // unscaled.
        this.density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is created only here, so applyTransformation depends on initialize having run
        // first.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, going from 0 to 180 degrees at an interpolated time of 0.25 gives 45
        // degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        if (rotateListener != null) {
            rotateListener.onRotate(degrees);
        }
        final Matrix matrix = t.getMatrix();
        camera.save();
        // half rises from 0 to 0.5 at mid-run and then falls back to 0. At t=0.3 and at t=0.7 it
        // is 0.3 either way, so 2*half is 0.6.
        float half = interpolatedTime < 0.5f ? interpolatedTime : 1f - interpolatedTime;
        // With reverse the depth runs 0, depthZ, 0 across the animation. Without reverse it runs
        // depthZ, 0, depthZ.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depthZ * half * 2f);
        } else {
            camera.translate(0.0f, 0.0f, depthZ * (1.0f - half * 2f));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Keeps the perspective of the camera the same on every screen density.
        float[] values = new float[9];
        matrix.getValues(values);
        values[Matrix.MPERSP_0] = values[Matrix.MPERSP_0] / density;
        values[Matrix.MPERSP_1] = values[Matrix.MPERSP_1] / density;
        matrix.setValues(values);

        // Translating by the negative center before the transform and back after it makes the turn
        // pivot on (centerX, centerY) instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    public interface RotateListener {
        void onRotate(float rotation);
    }
}
