/*
 * Builds a 300 ms ValueAnimator running from 0 to 1 that clips a view to a rectangle growing from
 * one edge. It removes the clip when the animation ends and adds the same saturation fade as
 * CircularRevealLayout. Each frame reads the view's current size, so the clip follows a view that
 * is resized during the animation.
 */
package com.solrino.gsylibrarysource.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;

/**
 * Reveals a view as a rectangle growing from one side (RevealAnimators.DIRECTION_*), fading its
 * colour saturation from the start value to the end value at the same time.
 */
public class RectRevealLayout {

    private RectRevealLayout() {
    }

    public static class Builder {
        private static final int DURATION = 300;
        private final View view;
        private int direction = RevealAnimators.DIRECTION_TOP;
        private float startSaturation = 1f;
        private float endSaturation = 1f;

        private Builder(View view) {
            this.view = view;
        }

        public static Builder on(View view) {
            return new Builder(view);
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setStartSaturation(float startSaturation) {
            this.startSaturation = startSaturation;
            return this;
        }

        public Builder setEndSaturation(float endSaturation) {
            this.endSaturation = endSaturation;
            return this;
        }

        public Animator create() {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = (float) animation.getAnimatedValue();
                    int w = view.getWidth();
                    int h = view.getHeight();
                    Rect clip;
                    // Example with w = 200 and f = 0.25: LEFT clips to x 0..50 and RIGHT to x
                    // 150..200; BOTTOM and the final branch do the same on the height. Any
                    // direction value not matched here, DIRECTION_TOP included, grows from the
                    // top.
                    if (direction == RevealAnimators.DIRECTION_LEFT) {
                        clip = new Rect(0, 0, (int) (w * f), h);
                    } else if (direction == RevealAnimators.DIRECTION_RIGHT) {
                        clip = new Rect((int) (w * (1 - f)), 0, w, h);
                    } else if (direction == RevealAnimators.DIRECTION_BOTTOM) {
                        clip = new Rect(0, (int) (h * (1 - f)), w, h);
                    } else {
                        clip = new Rect(0, 0, w, (int) (h * f));
                    }
                    view.setClipBounds(clip);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the clip leaves the view fully shown afterwards; cancel also calls
                    // onAnimationEnd, so a cancelled reveal ends fully shown as well.
                    view.setClipBounds(null);
                }
            });
            CircularRevealLayout.addSaturation(animator, view, startSaturation, endSaturation);
            return animator;
        }
    }
}
