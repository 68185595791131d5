package com.solrino.base.event;

/**
 * Posted after a noble was opened, with the room it was opened in.
 */
public class NobleOpenedEvent {
    public final String nobleName;
    public final boolean firstOpen;
    public final long roomId;

    public NobleOpenedEvent(String nobleName, boolean firstOpen, long roomId) {
        this.nobleName = nobleName;
        this.firstOpen = firstOpen;
        this.roomId = roomId;
    }
}
