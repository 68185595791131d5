package com.solrino.gsylibrarysource.d;

import com.solrino.gsylibrarysource.listener.VideoStateListener;

/**
 * A player view registered with the shared player (the type the player manager hands out).
 */
public interface a_2 extends VideoStateListener {

    /**
     * Puts the view back to its normal state (another view took the player).
     */
    default void b() {
        reset();
    }
}
