package com.solrino.talker.music.core;

/**
 * Play state reported by MusicPlayDelegate: 1 completed, 2 preparing, 3 paused, 4 resumed,
 * 5 stopped, 6 released, 7 muted, 8 volume restored or lowered.
 */
public interface MusicPlayCallback {

    void onPlayStateChanged(int state);
}
