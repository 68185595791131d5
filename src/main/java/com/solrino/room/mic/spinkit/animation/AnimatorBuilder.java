/*
 * Collects one PropertyValuesHolder per scale or alpha call and turns them into a single
 * ObjectAnimator on the sprite. Defaults are a 2000 ms duration, infinite repeat and a linear
 * interpolator, unless duration or easing change them. The two Property objects bridge the
 * animator to Sprite's scale and alpha accessors, so each frame writes straight into the sprite.
 */
package com.solrino.room.mic.spinkit.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.animation.LinearInterpolator;

import com.solrino.room.mic.spinkit.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * 为图元构造关键帧动画：scale/alpha各自按fractions给出的关键帧取值，无限循环.
 */
public class AnimatorBuilder {

    private static final Property<Sprite, Float> SCALE = new Property<Sprite, Float>(Float.class, "scale") {
        @Override
        public Float get(Sprite sprite) {
            return sprite.getScale();
        }

        @Override
        public void set(Sprite sprite, Float value) {
            sprite.setScale(value);
        }
    };

    private static final Property<Sprite, Integer> ALPHA = new Property<Sprite, Integer>(Integer.class, "alpha") {
        @Override
        public Integer get(Sprite sprite) {
            return sprite.getAlpha();
        }

        @Override
        public void set(Sprite sprite, Integer value) {
            sprite.setAlpha(value);
        }
    };

    private final Sprite sprite;
    private final List<PropertyValuesHolder> holders = new ArrayList<>();
    private TimeInterpolator interpolator = new LinearInterpolator();
    /**
     * ValueAnimator.INFINITE, so a started animator ends only through end() or cancel(), as
     * Sprite.stop does.
     */
    private int repeatCount = ValueAnimator.INFINITE;
    private long duration = 2000;

    public AnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    public AnimatorBuilder scale(float[] fractions, float... scale) {
        // Pairs fractions and values by index and drops the surplus of the longer array: fractions
        // {0, 0.4, 1} with scale {0, 1} give two keyframes, at 0 and 0.4.
        Keyframe[] keyframes = new Keyframe[Math.min(fractions.length, scale.length)];
        for (int i = 0; i < keyframes.length; i++) {
            keyframes[i] = Keyframe.ofFloat(fractions[i], scale[i]);
        }
        // Each call adds a holder, so calling scale twice animates the same property from two
        // holders.
        holders.add(PropertyValuesHolder.ofKeyframe(SCALE, keyframes));
        return this;
    }

    public AnimatorBuilder alpha(float[] fractions, int... alpha) {
        Keyframe[] keyframes = new Keyframe[Math.min(fractions.length, alpha.length)];
        for (int i = 0; i < keyframes.length; i++) {
            keyframes[i] = Keyframe.ofInt(fractions[i], alpha[i]);
        }
        holders.add(PropertyValuesHolder.ofKeyframe(ALPHA, keyframes));
        return this;
    }

    public AnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 关键帧之间用缓入缓出.
     */
    public AnimatorBuilder easing(float... fractions) {
        // Replaces the default LinearInterpolator for the built animator.
        this.interpolator = new android.view.animation.AccelerateDecelerateInterpolator();
        return this;
    }

    public ObjectAnimator build() {
        // The start delay is left at zero here, and Sprite.obtainAnimation sets it from the
        // sprite's animationDelay.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(sprite,
                holders.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(interpolator);
        return animator;
    }
}
