/*
 * Fades in two stacked labels one after the other. The layout inflated into this view supplies
 * both TextViews. startAnimation chains a 500 ms fade of the first label into a 1000 ms fade of
 * the second, resetAlpha hides both again, and detaching from the window cancels any fade still
 * running.
 */
package com.solrino.talker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.talker.R;

public class FollowButton extends FrameLayout {

    private TextView unFollowView;
    private TextView followedView;

    private ObjectAnimator unFollowAnimator;
    private ObjectAnimator followedAnimator;

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly to this
        // FrameLayout, so the two lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.t_layout_follow_button, this);
        unFollowView = findViewById(R.id.tv_un_follow);
        followedView = findViewById(R.id.tv_followed);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling a running first animator runs its end listener, which starts the second one.
        // The second animator is cancelled after that, so it must still be non-null at this point.
        if (unFollowAnimator != null) {
            unFollowAnimator.cancel();
            unFollowAnimator = null;
        }
        if (followedAnimator != null) {
            followedAnimator.cancel();
            followedAnimator = null;
        }
    }

    /**
     * 启动淡入动画
     */
    public void startAnimation() {
        unFollowAnimator = ObjectAnimator.ofFloat(unFollowView, "alpha", 0, 1).setDuration(500);
        unFollowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                followedAnimator.start();
            }
        });

        // The second animator is created before the first one starts, so it already exists when
        // the end listener above fires and starts it.
        followedAnimator = ObjectAnimator.ofFloat(followedView, "alpha", 0, 1).setDuration(1000);
        unFollowAnimator.start();
    }

    /**
     * 重置
     */
    public void resetAlpha() {
        // Alpha 0 is the start value of both fades, so a later startAnimation fades each label in
        // from fully hidden.
        if (unFollowView != null) {
            unFollowView.setAlpha(0);
        }
        if (followedView != null) {
            followedView.setAlpha(0);
        }
    }
}
