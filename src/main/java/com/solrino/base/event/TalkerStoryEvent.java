package com.solrino.base.event;

/**
 * Talker story change; type tells which.
 */
public class TalkerStoryEvent {
    private int type;

    public int getType() {
        return type;
    }
}
