package com.solrino.gsylibrarysource.listener;

/**
 * Receives the media events of the shared player (VideoPlayerManager); the player view that is
 * playing registers itself.
 */
public interface VideoStateListener {

    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void onVideoPause();

    void onVideoResume();

    /**
     * Puts the view back to its normal state.
     */
    default void reset() {
        onCompletion();
    }
}
