/*
 * Base drawable whose scale and alpha fields are written by a lazily created ValueAnimator and
 * read back when drawing. start gets the animator from the subclass's createAnimation, registers
 * this sprite as update listener, sets the start delay and starts it. Each update asks the
 * callback to invalidate, which leads to draw; draw scales the canvas about the centre of
 * drawBounds and calls drawSelf. stop, on a started animator, ends it and restores scale 1 and
 * alpha 255, and as a Drawable.Callback the sprite forwards child invalidations up through
 * invalidateSelf.
 */
package com.solrino.room.mic.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * 加载动画的基本图元：一个带属性动画（缩放、透明度、延迟）的Drawable.
 */
public abstract class Sprite extends Drawable implements ValueAnimator.AnimatorUpdateListener, Animatable, Drawable.Callback {

    private float scale = 1f;
    private int alpha = 255;
    private int animationDelay;
    private ValueAnimator animator;
    protected Rect drawBounds = new Rect();

    public abstract ValueAnimator createAnimation();

    public abstract int getColor();

    public abstract void setColor(int color);

    protected abstract void drawSelf(Canvas canvas);

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    public int getAnimationDelay() {
        return animationDelay;
    }

    public Sprite setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
        return this;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setDrawBounds(int left, int top, int right, int bottom) {
        // A new Rect is assigned rather than the old one changed, so a Rect returned earlier by
        // getDrawBounds keeps its old values.
        this.drawBounds = new Rect(left, top, right, bottom);
    }

    public void setDrawBounds(Rect drawBounds) {
        setDrawBounds(drawBounds.left, drawBounds.top, drawBounds.right, drawBounds.bottom);
    }

    public Rect getDrawBounds() {
        return drawBounds;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        setDrawBounds(bounds);
    }

    /**
     * 以bounds中心为中心取最大的正方形.
     */
    public Rect clipSquare(Rect rect) {
        int w = rect.width();
        int h = rect.height();
        int min = Math.min(w, h);
        int cx = rect.centerX();
        int cy = rect.centerY();
        int r = min / 2;
        // Worked case: rect (0, 0, 100, 60) gives min 60, centre (50, 30) and r 30, so the result
        // is (20, 0, 80, 60). An odd size such as 61 rounds r down to 30.
        return new Rect(cx - r, cy - r, cx + r, cy + r);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        // Canvas state is saved and restored around the scale, so the scale does not carry into
        // later drawing.
        canvas.scale(scale, scale, drawBounds.centerX(), drawBounds.centerY());
        drawSelf(canvas);
        canvas.restoreToCount(save);
    }

    public ValueAnimator obtainAnimation() {
        if (animator == null) {
            animator = createAnimation();
        }
        // The animator is null when the subclass builds no animation, as groups do, and start and
        // stop then do nothing for this sprite.
        if (animator != null) {
            animator.addUpdateListener(this);
            animator.setStartDelay(animationDelay);
        }
        return animator;
    }

    @Override
    public void start() {
        ValueAnimator a = obtainAnimation();
        if (a != null && !a.isStarted()) {
            a.start();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        if (animator != null && animator.isStarted()) {
            // Listeners are removed before end(), which would otherwise push one last update and
            // invalidation.
            animator.removeAllUpdateListeners();
            animator.end();
            reset();
        }
    }

    protected void reset() {
        scale = 1f;
        alpha = 255;
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }
}
