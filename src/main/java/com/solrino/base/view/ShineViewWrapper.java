/*
 * Draws its children into an offscreen layer and, while a sweep runs, paints a translucent white
 * gradient band over them. A linear ValueAnimator moves shineProgress from 0 to 1 and redraws on
 * each update; -1 marks the idle state, in which dispatchDraw draws the children normally.
 * Starting a sweep always stops the previous one first, so only one animator drives the band.
 */
package com.solrino.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A layout that can sweep a band of light across its children (the shine of an upgraded badge).
 */
public class ShineViewWrapper extends RelativeLayout {

    private final Paint shinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shineMatrix = new Matrix();
    private LinearGradient shineGradient;
    private ValueAnimator shineAnimator;
    private float shineProgress = -1f;

    public ShineViewWrapper(Context context) {
        super(context);
        init();
    }

    public ShineViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        // SRC_ATOP keeps the alpha of what is already in the layer, so the band brightens only
        // pixels the children drew and leaves transparent areas empty.
        shinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * @param duration    time of one sweep in ms
     * @param repeatMode  ValueAnimator.RESTART or REVERSE
     * @param repeatCount number of extra sweeps, ValueAnimator.INFINITE for endless
     */
    public void startShineAnimation(int duration, int repeatMode, int repeatCount) {
        stopShineAnimation();
        shineAnimator = ValueAnimator.ofFloat(0f, 1f);
        shineAnimator.setDuration(duration);
        shineAnimator.setRepeatMode(repeatMode);
        shineAnimator.setRepeatCount(repeatCount);
        shineAnimator.setInterpolator(new LinearInterpolator());
        shineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shineProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        shineAnimator.start();
    }

    public void stopShineAnimation() {
        if (shineAnimator != null) {
            shineAnimator.cancel();
            shineAnimator = null;
        }
        // Restoring -1 makes the next frame skip the layer and the band.
        shineProgress = -1f;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shineProgress < 0f || getWidth() <= 0 || getHeight() <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer gives SRC_ATOP a destination that holds only the children's pixels;
        // restoreToCount then composites it back onto the canvas.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        float band = getWidth() / 3f;
        // The gradient is built on the first sweep frame, with the band width of that moment, and
        // reused afterwards.
        if (shineGradient == null) {
            shineGradient = new LinearGradient(0, 0, band, 0,
                    new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP);
            shinePaint.setShader(shineGradient);
        }
        // The left edge runs from -band, fully off the left, to getWidth(), fully off the right:
        // with width 300, band is 100 and progress 0.5 gives -100 + 400 * 0.5 = 100.
        float left = -band + (getWidth() + band) * shineProgress;
        // Moving the shader with the rect keeps the gradient's bright middle inside the band
        // instead of fixed at x = 0.
        shineMatrix.setTranslate(left, 0);
        shineGradient.setLocalMatrix(shineMatrix);
        canvas.drawRect(left, 0, left + band, getHeight(), shinePaint);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the animator is cancelled here; shineProgress keeps its last value.
        if (shineAnimator != null) {
            shineAnimator.cancel();
            shineAnimator = null;
        }
    }
}
