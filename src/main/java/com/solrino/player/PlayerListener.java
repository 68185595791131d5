package com.solrino.player;

/**
 * Receives the status codes that MusicPlayer reports (see MusicPlayer).
 */
public interface PlayerListener {
    void onStateChanged(int state);
}
