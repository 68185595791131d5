/*
 * Lottie view that plays a follow animation once per request and hides itself when the animation
 * finishes or is cancelled.
 */
package com.solrino.video.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class EllipseAttentionBtn extends LottieAnimationView {

    /**
     * True from playAttentionAnimation until the animation ends or is cancelled, or until
     * resetAnimation runs. While it is true, further play requests are ignored.
     */
    public boolean animating = false;

    public EllipseAttentionBtn(Context context) {
        super(context);
        initAnimation(context);
    }

    public EllipseAttentionBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation(context);
    }

    public EllipseAttentionBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation(context);
    }

    private void initAnimation(Context context) {
        setAnimation("lottie_data_live_room_follow_user.json");
    }

    public void playAttentionAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        setVisibility(VISIBLE);
        setProgress(0);
        // The view is made visible and rewound first. playAnimation is posted so that it starts on
        // a later pass of the UI thread's message queue.
        post(new Runnable() {
            @Override
            public void run() {
                playAnimation();
            }
        });
        addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Rewinds to the first frame and clears the flag without changing visibility, so the next play
     * request is accepted.
     */
    public void resetAnimation() {
        setProgress(0);
        animating = false;
    }
}
