/*
 * Lottie view used as a toggle. setToggled jumps straight to the last frame for true or the first
 * for false, and playScaleAnimation shrinks and fades the view out and back in over 400 ms,
 * returning the animation to its first frame on the way.
 */
package com.solrino.group.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class LottieButton extends LottieAnimationView {

    private AnimatorSet animatorSet;

    public LottieButton(Context context) {
        super(context);
    }

    public LottieButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setToggled(boolean toggled) {
        setProgress(toggled ? 1f : 0f);
    }

    public void stopAnimation() {
        cancelAnimation();
    }

    /**
     * The AnimatorSet and its listeners are built on the first call only, and the same set is
     * started on every later call.
     */
    public void playScaleAnimation() {
        if (animatorSet == null) {
            final ObjectAnimator objA = ObjectAnimator.ofFloat(this, "scaleX", 1, 0f, 1);
            final ObjectAnimator objB = ObjectAnimator.ofFloat(this, "scaleY", 1, 0f, 1);
            final ObjectAnimator objC = ObjectAnimator.ofFloat(this, "alpha", 1, 0f, 1);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(objA, objB, objC);

            objA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float v = (Float) valueAnimator.getAnimatedValue();

                    // scaleX drops below 0.2 only near the middle of the 1, 0, 1 curve, while
                    // alpha is also near zero, so the jump to frame 0 happens while the view is
                    // barely visible.
                    if (v < 0.2) {
                        setProgress(0);
                    }
                }
            });

            objA.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setProgress(0);
                }
            });
            animatorSet.setDuration(400);
        }
        animatorSet.start();
    }
}
