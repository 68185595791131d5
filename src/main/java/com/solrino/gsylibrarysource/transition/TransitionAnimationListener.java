/*
 * Callbacks fired when a video transition animation starts, ends or is cancelled.
 */
package com.solrino.gsylibrarysource.transition;

import android.animation.Animator;

public interface TransitionAnimationListener {
    public void onTransitionStart(Animator animation);
    void onTransitionEnd(Animator animation);
    void onTransitionCancel(Animator animation);
}
