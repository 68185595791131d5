package com.solrino.base.event;

/**
 * Posted when content is unlocked; type tells what was unlocked.
 */
public class DeblockEvent {
    private final int type;

    public DeblockEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
