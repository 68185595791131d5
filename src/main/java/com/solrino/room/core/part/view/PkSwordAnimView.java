/*
 * Swings two sword images back and forth in a loop. The layout is inflated once and two
 * RotateAnimations are built up front. startSwing shows the view and starts both animations;
 * hideSwords hides it and cancels them.
 */
package com.solrino.room.core.part.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.room.R;

public class PkSwordAnimView extends FrameLayout {

    public static final int ANIM_DURATION = 600;
    public static final int SWING_ANGLE = 12;

    private ImageView leftSword;
    private ImageView rightSword;
    private RotateAnimation leftAnim;
    private RotateAnimation rightAnim;
    private final long animDurationMs = 600;
    private final int swingAngle = 12;

    public PkSwordAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public PkSwordAnimView(Context context) {
        this(context, null);
    }

    public PkSwordAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_pk_view_anim, this, true);

        leftSword = rootView.findViewById(R.id.icon_sword_left);
        rightSword = rootView.findViewById(R.id.icon_sword_right);

        createAnimations();
    }

    private void createAnimations() {
        // Cycle interpolator for back-and-forth motion
        CycleInterpolator interpolator = new CycleInterpolator(1);

        // Left sword rotation animation
        leftAnim = new RotateAnimation(0, swingAngle,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        // CycleInterpolator(1) runs one sine period per repeat, so in each 600 ms the left sword
        // turns 0 to +12, back through 0 to -12 and back to 0 degrees.
        leftAnim.setInterpolator(interpolator);
        leftAnim.setDuration(animDurationMs);
        leftAnim.setRepeatCount(Animation.INFINITE);
        // Without fill-after, the sword goes back to its unrotated pose once the animation ends or
        // is cancelled.
        leftAnim.setFillAfter(false);

        // Right sword rotation animation (opposite direction)
        rightAnim = new RotateAnimation(0, -swingAngle,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
        // The left sword pivots on its bottom-left corner and the right one on its bottom-right,
        // with the opposite angle, so the two swing as mirror images.
        rightAnim.setInterpolator(interpolator);
        rightAnim.setDuration(animDurationMs);
        rightAnim.setRepeatCount(Animation.INFINITE);
        rightAnim.setFillAfter(false);
    }

    public void startSwing() {
        setVisibility(View.VISIBLE);

        // The same two animation objects are used on every call, so calling startSwing again
        // restarts them from zero.
        leftSword.setAnimation(leftAnim);
        rightSword.setAnimation(rightAnim);

        leftSword.startAnimation(leftAnim);
        rightSword.startAnimation(rightAnim);
    }

    public void hideSwords() {
        setVisibility(View.GONE);
        // The view is hidden first, then both looping animations are cancelled.
        cancelAnimations();
    }

    public void cancelAnimations() {
        if (leftAnim != null) {
            leftAnim.cancel();
        }
        if (rightAnim != null) {
            rightAnim.cancel();
        }
    }
}
