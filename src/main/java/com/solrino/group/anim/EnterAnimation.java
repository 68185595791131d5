/*
 * Plays an exit animation on a cover view, then calls an optional listener when it ends.
 */
package com.solrino.group.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades out the cover the group detail page shows while it loads, then tells its listener.
 */
public class EnterAnimation {

    private OnEnterListener enterListener;

    public void setEnterListener(OnEnterListener enterListener) {
        this.enterListener = enterListener;
    }

    /**
     * Fades the cover to transparent while growing it to 110% over 300 ms. The listener field is
     * read only when the animation ends, so a listener set after play is still called.
     */
    public void play(View cover) {
        cover.animate()
                .alpha(0f)
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (enterListener != null) {
                            enterListener.onEnterFinished();
                        }
                    }
                });
    }

    public interface OnEnterListener {
        void onEnterFinished();
    }
}
