package com.solrino.base.event;

/**
 * Play result of the music at position; playStatus -1 means it failed.
 */
public class MusicStatusEvent {
    public final int position;
    public final int playStatus;

    public MusicStatusEvent(int position, int playStatus) {
        this.position = position;
        this.playStatus = playStatus;
    }
}
