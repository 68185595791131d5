package com.solrino.base.event;

/**
 * The player switched to the music at index; status -1 means it failed.
 */
public class MusicSwitchEvent {
    public final int index;
    public final int status;

    public MusicSwitchEvent(int index, int status) {
        this.index = index;
        this.status = status;
    }
}
