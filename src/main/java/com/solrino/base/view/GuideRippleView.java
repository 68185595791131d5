/*
 * Plays a looping radar animation: two inflated circle views shrink while fading in and out on
 * repeat, with the inner one starting later, and an optional button view pulses in scale.
 * startRipple builds and starts the animators and keeps the set and the button animators in
 * fields, which stopRipple cancels if they are running.
 */
package com.solrino.base.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.solrino.base.R;

/**
 * @Description: 雷达动画
 */
public class GuideRippleView extends FrameLayout {

    private static final long SET_DURATION = 1500L;
    private static final long START_DELAY = 400L;
    private View outerCircle;
    private View innerCircle;
    /**
     * Scale thresholds shared by the animators and the alpha formula in RippleUpdateListener.
     */
    private float fadeStartScale = 0.66F;
    private float fadeEndScale = 0.33F;
    private ObjectAnimator scaleYAnimator;
    private ObjectAnimator scaleXAnimator;
    private AnimatorSet animatorSet;

    public GuideRippleView(Context context) {
        this(context, null);
    }

    public GuideRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_guide_ripple_view, this, true);

        innerCircle = (View) findViewById(R.id.circle_in);
        outerCircle = (View) findViewById(R.id.circle_out);
    }

    public void startRipple(View buttonView) {
        // Each circle animates its scale from 1.0 through 0.66 to 0.33, repeating forever (-1) and
        // restarting from 1.0 each time (mode 1).
        ValueAnimator outer = ValueAnimator.ofFloat(1.0F, fadeStartScale, fadeEndScale);
        outer.setRepeatCount(-1);
        outer.setRepeatMode(1);
        outer.setDuration(1100L);
        RippleUpdateListener outerUpdate = new RippleUpdateListener(outerCircle);
        outer.addUpdateListener(outerUpdate);

        ValueAnimator inner = ValueAnimator.ofFloat(1.0F, fadeStartScale, fadeEndScale);
        inner.setRepeatCount(-1);
        inner.setRepeatMode(1);
        inner.setDuration(1100L);
        // The inner circle's start is delayed by 400 ms, so the two rings are offset from each
        // other.
        inner.setStartDelay(START_DELAY);

        animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration overrides the children's own durations, so both circles actually
        // run 1500 ms cycles instead of 1100 ms.
        animatorSet.setDuration(SET_DURATION);
        animatorSet.playTogether(inner, outer);

        RippleUpdateListener innerUpdate = new RippleUpdateListener(innerCircle);
        inner.addUpdateListener(innerUpdate);

        if (buttonView != null) {
            // The button grows to 113 percent and back every 1500 ms, repeating forever; these
            // animators run outside the set and are started separately.
            scaleXAnimator = ObjectAnimator.ofFloat(buttonView, "ScaleX", new float[]{1.0F, 1.13F, 1.0F});
            scaleYAnimator = ObjectAnimator.ofFloat(buttonView, "ScaleY", new float[]{1.0F, 1.13F, 1.0F});
            scaleXAnimator.setDuration(SET_DURATION);
            scaleXAnimator.setRepeatCount(-1);
            scaleXAnimator.setRepeatMode(1);
            scaleYAnimator.setDuration(SET_DURATION);
            scaleYAnimator.setRepeatCount(-1);
            scaleYAnimator.setRepeatMode(1);
            scaleXAnimator.start();
            scaleYAnimator.start();
        }
        animatorSet.start();
    }

    class RippleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public RippleUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (Float) animation.getAnimatedValue();
            target.setScaleX(value);
            target.setScaleY(value);
            if (value > fadeStartScale) {
                // Above 0.66 the circle fades in as it shrinks: alpha is (1 - value) / 0.33, so
                // 1.0 gives 0 and 0.83 gives about 0.52.
                double e = (1.0 - value) / fadeEndScale;
                target.setAlpha((float) e);
            } else {
                // From 0.66 down to 0.33 the circle fades out: 0.66 gives alpha 1, 0.5 gives about
                // 0.52, and 0.33 gives 0.
                double e = (fadeStartScale - value) / (fadeStartScale - fadeEndScale);
                target.setAlpha((float) (1 - e));
            }
        }
    }

    /**
     * Each animator is cancelled only if it exists and is running, so calling this before
     * startRipple, or twice, does nothing.
     */
    public void stopRipple() {

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        if (scaleXAnimator != null && scaleXAnimator.isRunning()) {
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null && scaleYAnimator.isRunning()) {
            scaleYAnimator.cancel();
        }
    }
}
