/*
 * Two-argument listener that UXinAnimationView forwards to its EffectPlayer.
 */
package com.solrino.animation;

public interface AnimationChangedListener {
    
    void onAnimationChanged(int key, String level);
}
