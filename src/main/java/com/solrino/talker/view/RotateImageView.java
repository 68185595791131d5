/*
 * An ImageView that spins itself continuously about its centre using a view animation and tracks
 * whether it is spinning. startRotate, stopRotate and toggleRotate share one RotateAnimation and
 * keep status in step with what was last started or cleared.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RotateImageView extends ImageView {

    /**
     * status starts at STATUS_STOP, and the methods here set it only to these two values.
     */
    public static final int STATUS_ROTATE = 1;
    public static final int STATUS_STOP = 2;

    private RotateAnimation rotateAnimation;
    private int status;

    public RotateImageView(@NonNull Context context) {
        this(context, null);
    }

    public RotateImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    private void initAnimation() {
        status = STATUS_STOP;
        if (rotateAnimation == null) {
            // Pivots at half width and half height, making one full turn every 12 s at constant
            // speed and restarting from 0 indefinitely.
            rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(12000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
        }
    }

    public void startRotate() {
        if (rotateAnimation == null) {
            initAnimation();
        }
        // Calling this while already spinning restarts the turn from 0 degrees.
        startAnimation(rotateAnimation);
        status = STATUS_ROTATE;
    }

    public void toggleRotate() {
        if (rotateAnimation == null) {
            initAnimation();
        }
        // Decides on the stored status, not on whether an animation is actually attached.
        if (status == STATUS_ROTATE) {
            // 停止
            status = STATUS_STOP;
            // clearAnimation removes any animation attached to the view.
            clearAnimation();
        } else if (status == STATUS_STOP) {
            startAnimation(rotateAnimation);
            status = STATUS_ROTATE;
        }
    }

    public void stopRotate() {
        if (rotateAnimation == null) {
            initAnimation();
        }
        clearAnimation();
        this.status = STATUS_STOP;
    }

    public int getCurStatus() {
        return status;
    }
}
