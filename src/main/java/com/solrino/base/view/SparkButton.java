/*
 * Centres one ImageView in a frame and makes the button its own click listener. The image shown is
 * the active resource when checked and the inactive one otherwise, and every setter reapplies that
 * choice through updateImage. setChecked changes the state silently, while a click also bounces
 * the image when it becomes checked and then notifies the listener.
 */
package com.solrino.base.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Like button: a click toggles the checked state, swaps the active/inactive image with a small
 * bounce and reports the new state through ImageStateListener.updateCameraState.
 */
public class SparkButton extends FrameLayout implements View.OnClickListener {

    private final ImageView imageView;
    private int activeImage;
    private int inactiveImage;
    private boolean checked;
    private ImageStateListener eventListener;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Because the button listens to itself, an outside setOnClickListener call replaces
        // onClick and with it the toggling and the callback.
        setOnClickListener(this);
    }

    public void setActiveImage(int activeImage) {
        this.activeImage = activeImage;
        updateImage();
    }

    public void setInactiveImage(int inactiveImage) {
        this.inactiveImage = inactiveImage;
        updateImage();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateImage();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setEventListener(ImageStateListener eventListener) {
        this.eventListener = eventListener;
    }

    private void updateImage() {
        int res = checked ? activeImage : inactiveImage;
        // A zero resource id, one not set yet, leaves the current image in place, so the setters
        // may be called in any order.
        if (res != 0) {
            imageView.setImageResource(res);
        }
    }

    /**
     * The bounce of the image.
     */
    public void playAnimation() {
        imageView.animate().cancel();
        // Scale starts at 0.6, and the overshoot interpolator with tension 4 carries it past 1
        // before it settles at full size after 350 ms.
        imageView.setScaleX(0.6f);
        imageView.setScaleY(0.6f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0.6f, 1f),
                ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0.6f, 1f));
        set.setDuration(350);
        set.setInterpolator(new OvershootInterpolator(4f));
        set.start();
    }

    @Override
    public void onClick(View v) {
        checked = !checked;
        updateImage();
        // Only a change to checked bounces; unchecking swaps the image without animation.
        if (checked) {
            playAnimation();
        }
        if (eventListener != null) {
            // The listener receives the inner image view, not the button itself.
            eventListener.updateCameraState(imageView, checked);
        }
    }
}
