/*
 * Fades a pair of fog images in from the sides and back out, using one ValueAnimator for both
 * directions. The shown flag is flipped before the animator starts, and the update listener reads
 * it to decide whether the fraction runs forward or reversed. show and hide are ignored while an
 * animation is running or when the fog is already in the requested state. hideImmediately skips
 * the animation entirely.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.room.R;

public class FogView extends ConstraintLayout {

    private static final long DURATION_SHOW = 600L;
    /**
     * Distance in pixels each fog image sits off to its side when fully hidden.
     */
    private static final long SLIDE_DISTANCE = 500L;

    private ValueAnimator fogAnimator;
    private View leftFogView;
    private View rightFogView;

    private boolean shown;

    public FogView(Context context) {
        this(context, null);
    }

    public FogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.live_layout_fog_props, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Starts invisible; show makes it visible before animating.
        setVisibility(INVISIBLE);
        leftFogView = findViewById(R.id.iv_fog_left);
        rightFogView = findViewById(R.id.iv_fog_right);
        // The animator is built only here, after inflation from XML, so show and hide do nothing
        // until this has run.
        setupAnimator();
    }

    private void setupAnimator() {
        fogAnimator = ValueAnimator.ofFloat(0, 1).setDuration(DURATION_SHOW);
        fogAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rate = animation.getAnimatedFraction();
                // When hiding, the fraction is reversed: at fraction 0.25 a show gives alpha 0.25
                // and offsets of ±375 px, while a hide gives rate 0.75, alpha 0.75 and offsets of
                // ±125 px.
                if (!shown) {
                    rate = 1 - rate;
                }
                leftFogView.setAlpha(rate);
                rightFogView.setAlpha(rate);
                leftFogView.setTranslationX(-(1f - rate) * SLIDE_DISTANCE);
                rightFogView.setTranslationX((1f - rate) * SLIDE_DISTANCE);
            }
        });
        fogAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a hide ends with the view invisible; a finished show leaves it visible.
                if (!shown) {
                    setVisibility(INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops any fade in progress so it no longer updates the fog views after detach.
        hideImmediately();
    }

    public void show() {
        if (fogAnimator == null || fogAnimator.isRunning()) {
            return;
        }
        if (shown) {
            return;
        }
        shown = true;
        setVisibility(VISIBLE);
        fogAnimator.start();
    }

    public void hide() {
        if (fogAnimator == null || fogAnimator.isRunning()) {
            return;
        }
        if (!shown) {
            return;
        }
        shown = false;
        fogAnimator.start();
    }

    public boolean isShowing() {
        return shown;
    }

    public void hideImmediately() {
        // shown is cleared before the cancel because cancel also delivers onAnimationEnd, and that
        // listener then sees a hidden state and keeps the view invisible.
        shown = false;
        setVisibility(INVISIBLE);
        if (fogAnimator != null) {
            fogAnimator.cancel();
        }
    }
}
