package com.solrino.gsylibrarysource.listener;

/**
 * A player view registered with the shared player (the type the player manager hands out).
 */
public interface VideoPlayerView extends VideoStateListener {

    /**
     * Puts the view back to its normal state (another view took the player).
     */
    default void resetToNormal() {
        reset();
    }
}
