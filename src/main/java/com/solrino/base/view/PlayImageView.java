/*
 * An ImageView that switches between drawable resources either at once or through a 300 ms rotate,
 * shrink and fade transition. The view tag holds the requested drawable id and currentDrawableId
 * the one actually shown. animateToDrawable compares against the tag to skip repeated requests,
 * and the inner listener swaps the image at the invisible midpoint through setDrawableId. One
 * animator and one listener are created once and reused for every transition.
 */
package com.solrino.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PlayImageView extends ImageView {

    private ValueAnimator animator;
    private final ScaleFadeUpdateListener updateListener = new ScaleFadeUpdateListener();
    /**
     * 0 until an id is set; setDrawableId skips reloading when asked for this same id.
     */
    private int currentDrawableId = 0;

    public PlayImageView(Context context) {
        this(context, null);
    }

    public PlayImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Records the id without calling setImageResource, so the view must already show that image.
     */
    public void setDefaultDrawableId(int drawableId) {
        currentDrawableId = drawableId;
        setTag(drawableId);
    }

    public void setDrawableId(int drawableId) {
        if (currentDrawableId == drawableId) {
            return;
        }
        setImageResource(drawableId);
        setTag(drawableId);
        currentDrawableId = drawableId;
    }

    public void animateToDrawable(boolean forward, int drawableId) {
        Object oldDrawableIdObj = getTag();
        // The tag is updated before the comparison, so a second call with the same target returns
        // early even while an animation is still running.
        setTag(drawableId);

        if ((oldDrawableIdObj instanceof Integer) && (int) oldDrawableIdObj == drawableId) {
            return;
        }

        // A running transition is cancelled and retargeted, so only the latest request finishes.
        if (this.animator != null) {
            animator.cancel();
            updateListener.setTarget(forward, drawableId);
        } else {
            this.animator = ValueAnimator.ofFloat(1f, 0f, 1f);
            updateListener.setTarget(forward, drawableId);
            this.animator.addUpdateListener(updateListener);
            this.animator.setDuration(300);
        }
        // reverse() runs the fraction from 1 down to 0, so the branch at 0.4 is reached from
        // above. Either way the image is swapped where alpha reaches 0, with the rotation
        // mirrored.
        if (forward) {
            this.animator.start();
        } else {
            this.animator.reverse();
        }
    }

    public class ScaleFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private boolean forward;
        private int targetDrawableId;

        public void setTarget(boolean forward, int targetDrawableId) {
            this.forward = forward;
            this.targetDrawableId = targetDrawableId;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Example: a fraction of 0.2 gives percent 0.5, rotation 22.5°, alpha 0.5 and scale
            // 0.6; a fraction of 0.7 gives percent 0.5, rotation -22.5°, alpha 0.5 and scale 0.6.
            float percent = animation.getAnimatedFraction();
            // first 40%: rotate out and fade; remaining 60%: rotate back in with the new drawable
            if (percent < 0.4f) {
                percent = percent / (0.4f);
                setRotation(45f * percent);
                setAlpha(1f - percent);
                setScaleX(1 - 0.8f * percent);
                setScaleY(1 - 0.8f * percent);
                if (!forward) {
                    setDrawableId(targetDrawableId);
                }
            } else {
                if (forward) {
                    setDrawableId(targetDrawableId);
                }
                percent = (percent - 0.4f) / (0.6f);
                setRotation(-45f * (1 - percent));
                setAlpha(percent);
                // Scale grows from 0.2 back to 1, matching the 1 to 0.2 shrink of the first phase.
                setScaleX((1f - 0.8f) + 0.8f * percent);
                setScaleY((1f - 0.8f) + 0.8f * percent);
            }
        }
    }
}
