/*
 * Draws three filled white circles around the view centre, all driven by one repeating linear
 * animator that runs progress from 0 to 1 every three seconds. Each circle is offset by a third of
 * the cycle, so at any moment one is small and nearly opaque while another is large and faint.
 * While the animator is null, onDraw draws nothing.
 */
package com.solrino.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Circles that spread out from the centre and fade, while started (the waiting ripple of sound
 * matching).
 */
public class RippleView extends View {

    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        // Stopping first cancels any running animator, so repeated start calls never leave two
        // animators updating progress.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // With the animator null, the redraw requested here paints nothing, which clears the
        // rings.
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Ring i's phase wraps into [0, 1): with progress 0.8 and i = 1, f = (0.8 + 0.333) %
            // 1, about 0.133, a small ring near the centre.
            float f = (progress + (float) i / RIPPLE_COUNT) % 1f;
            // Alpha falls from 120 at the centre to 0 at maxRadius; for f = 0.133 it is (int)
            // 104.0 = 104.
            paint.setAlpha((int) (120 * (1f - f)));
            canvas.drawCircle(cx, cy, maxRadius * f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the infinite animator would keep calling invalidate after the view leaves
        // its window.
        stop();
    }
}
