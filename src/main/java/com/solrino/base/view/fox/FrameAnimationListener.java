/*
 * Callback that FrameAnimationView calls after a counted, non-looping run finishes.
 */
package com.solrino.base.view.fox;

public interface FrameAnimationListener {
    void onFrameAnimationEnd();
}
