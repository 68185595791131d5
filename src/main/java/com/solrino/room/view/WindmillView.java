/*
 * Plays a windmill effect: the view slides up into place, the blade turns once, then the whole
 * view fades and shrinks before hiding. An AnimatorSet runs the slide and then the rotation, and
 * its end starts a separate fade animator, whose end hides the view and reports onHidden.
 * onHalfway fires once per run at half the rotation. The animators are built in onFinishInflate,
 * so a view created in code without XML inflation has none, and show does nothing.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.AppManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

public class WindmillView extends ConstraintLayout {
    private AnimatorSet animSet;
    private ValueAnimator fadeAnimator;
    private View blade;
    /**
     * Keeps onHalfway to one call per run: the rotation listener sets it and the set's end
     * listener clears it.
     */
    private boolean bladeNotified;
    private WindmillAnimListener animListener;

    private static final long slideDuration = 600;
    private static final long rotateDuration = 1000;
    private static final long fadeDuration = 600;
    private static final float rotateAngle = -360f;
    private static final float notifyFraction = 0.5f;
    /**
     * Computed when the class loads, from the context held by AppManager, which must be available
     * by then; 30dp is 90px at density 3.
     */
    private static final float slideDistance = DensityUtils.dip2px(AppManager.getInstance().getContext(), 30);

    public WindmillView(Context context) {
        this(context, null);
    }

    public WindmillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindmillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.live_layout_windmill, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts hidden; show makes it visible.
        setVisibility(GONE);
        blade = findViewById(R.id.windmill_blade);
        setupAnimations();
    }

    private void setupAnimations() {
        setupSetAnimatorSet();
        setupFadeAnimator();
    }

    private void setupSetAnimatorSet() {
        ValueAnimator slideAnimator = ValueAnimator.ofFloat(1f, 0f);
        slideAnimator.setDuration(slideDuration);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // Progress runs from 1 to 0, so the view rises from slideDistance below its place
                // up to it; with slideDistance 90 it is 45px low at the midpoint.
                setTranslationY(slideDistance * progress);
            }
        });

        // A target of -360 turns the blade one full turn counterclockwise.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(blade, "rotation", 0f, rotateAngle);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The 0.5 fraction is reached 500 ms into the 1000 ms turn.
                if (animation.getAnimatedFraction() >= notifyFraction) {
                    if (animListener != null && !bladeNotified) {
                        bladeNotified = true;
                        animListener.onHalfway();
                    }
                }
            }
        });
        rotateAnimator.setDuration(rotateDuration);

        animSet = new AnimatorSet();
        animSet.playSequentially(slideAnimator, rotateAnimator);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cancelling an AnimatorSet also delivers onAnimationEnd, so hide reaches this
                // listener too, and the fade started here is then cancelled by hide.
                bladeNotified = false;
                fadeAnimator.start();
            }
        });
    }

    private void setupFadeAnimator() {
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(fadeDuration);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                setAlpha(progress);
                // Scale maps progress 1 to 1 and progress 0 to 0.7; at progress 0.5 the view is
                // drawn at 0.85 size with alpha 0.5.
                float scale = progress * 0.3f + 0.7f;
                setScaleX(scale);
                setScaleY(scale);
            }
        });

        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Alpha and scale are restored even when the view stays shown. The isStarted check
                // skips hiding when show began a new run before this fade ended.
                resetTransform();
                if (animSet.isStarted()) {
                    return;
                }
                setVisibility(GONE);
                if (animListener != null) {
                    animListener.onHidden();
                }
            }
        });
    }

    private void resetTransform() {
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hide();
    }

    public void show() {
        // Ignored while the slide or the rotation is running, so repeated calls do not restart the
        // sequence.
        if (animSet != null && !animSet.isRunning()) {
            setVisibility(VISIBLE);
            animSet.start();
            // A fade still running from the last run is cut short; its end listener sees the new
            // run started and leaves the view shown.
            fadeAnimator.cancel();
        }
    }

    /**
     * Mid-run, cancelling the set starts the fade through the set's end listener. Cancelling the
     * fade then resets the transform, hides the view and calls onHidden. When idle, the cancels do
     * nothing.
     */
    public void hide() {
        setVisibility(GONE);
        if (animSet != null) {
            animSet.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
    }

    public void setAnimListener(WindmillAnimListener animListener) {
        this.animListener = animListener;
    }

    public interface WindmillAnimListener {
        void onHalfway();
        void onHidden();
    }
}
