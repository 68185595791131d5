/*
 * Draws the image normally. While the animator runs, it draws the image again into a layer and
 * paints a diagonal transparent-white-transparent gradient over it with SRC_ATOP, so the band
 * shows only where the image has pixels. startShine animates an offset from -1 to 2 widths, and
 * each step moves the gradient by a translation matrix and invalidates. onSizeChanged rebuilds the
 * gradient for the current size.
 */
package com.solrino.video.view;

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

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The tip (reward) icon of the feed: an image with a light band that sweeps across it while
 * startShine runs.
 */
public class ShineImageView extends AppCompatImageView {

    private final Paint shinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shineMatrix = new Matrix();
    private LinearGradient shineGradient;
    private ValueAnimator shineAnimator;
    /**
     * The gradient's shift as a fraction of the width; -1 puts the band one full width to the
     * left.
     */
    private float shineOffset = -1f;

    public ShineImageView(Context context) {
        this(context, null);
    }

    public ShineImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // SRC_ATOP limits the band to pixels the image has already drawn in the layer, rather than
        // the whole rectangle.
        shinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Sweeps the light band across the image once in the given time.
     */
    public void startShine(long duration) {
        // A running sweep is cancelled first, so two animators never write shineOffset at the same
        // time.
        if (shineAnimator != null) {
            shineAnimator.cancel();
        }
        shineAnimator = ValueAnimator.ofFloat(-1f, 2f);
        shineAnimator.setDuration(duration);
        shineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shineOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        shineAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from the top-left to half the width at the bottom, which slants the
        // band. CLAMP makes the edges transparent outside that span.
        shineGradient = new LinearGradient(0, 0, w / 2f, h,
                new int[]{0x00FFFFFF, 0xAAFFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP);
        shinePaint.setShader(shineGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Outside a running sweep, only the plain image is drawn.
        if (shineGradient == null || shineAnimator == null || !shineAnimator.isRunning()) {
            return;
        }
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // The image is drawn a second time inside the layer, so SRC_ATOP has those pixels to blend
        // against.
        super.onDraw(canvas);
        // Example: width 100 and offset 0.5 shift the gradient 50 px to the right.
        shineMatrix.setTranslate(shineOffset * getWidth(), 0);
        shineGradient.setLocalMatrix(shineMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shinePaint);
        canvas.restoreToCount(saved);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shineAnimator != null) {
            shineAnimator.cancel();
        }
    }
}
