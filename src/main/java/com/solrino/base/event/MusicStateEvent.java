package com.solrino.base.event;

/**
 * Music player state: 1 playing, 2 paused, 3 stopped, -1 error.
 */
public class MusicStateEvent {
    public final int status;

    public MusicStateEvent(int status) {
        this.status = status;
    }
}
