/*
 * Callback with no arguments, run by AnimationCallbackRegistry when its key is dispatched.
 */
package com.solrino.animation;

public interface AnimationCallback { 
    void onEvent();
}
