/*
 * Builds a circular reveal Animator centred on a view, growing from radius 0 to a chosen final
 * radius, and attaches a saturation animation that runs alongside it. Builder.create reads the
 * view's current width and height, so the view must already be laid out for the centre to be
 * right. addSaturation is package-level and is reused by RectRevealLayout. It starts a separate
 * ValueAnimator of the same duration when the main animator starts and cancels it when the main
 * animator ends.
 */
package com.solrino.gsylibrarysource.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Circular reveal of a view from its centre, fading its colour saturation from the start value to
 * the end value at the same time.
 */
public class CircularRevealLayout {

    private CircularRevealLayout() {
    }

    static void applySaturation(View view, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // The filter goes on a hardware layer paint, so the whole view, children included, is
        // drawn with it; each frame's new paint replaces the previous one.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    static void addSaturation(Animator animator, final View view, final float start, final float end) {
        final ValueAnimator saturation = ValueAnimator.ofFloat(start, end);
        // The duration is copied at call time, so a later setDuration on the main animator does
        // not reach the saturation animator.
        saturation.setDuration(animator.getDuration());
        saturation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applySaturation(view, (float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                saturation.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling first stops further updates; clearing the layer type then drops the
                // colour filter, so the view ends at normal colour whatever endSaturation was.
                saturation.cancel();
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
    }

    public static class Builder {
        private final View view;
        /**
         * Left at 0, the circle runs from radius 0 to 0 and the view is never uncovered.
         */
        private int finalRadius;
        private int duration = 300;
        private float startSaturation = 1f;
        /**
         * Both values default to 1, which is normal colour, so without the setters there is no
         * visible fade; 0 is fully grey.
         */
        private float endSaturation = 1f;

        private Builder(View view) {
            this.view = view;
        }

        public static Builder on(View view) {
            return new Builder(view);
        }

        public Builder setFinalRadius(int finalRadius) {
            this.finalRadius = finalRadius;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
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
            Animator animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2,
                    view.getHeight() / 2, 0, finalRadius);
            animator.setDuration(duration);
            addSaturation(animator, view, startSaturation, endSaturation);
            return animator;
        }
    }
}
