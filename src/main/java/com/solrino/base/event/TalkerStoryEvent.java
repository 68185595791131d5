package com.solrino.base.event;

/**
 * Talker story change; type tells which.
 */
public class TalkerStoryEvent {
    private final int type;

    public TalkerStoryEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
