package com.solrino.base.event;

/**
 * Posted when content is unlocked; type tells what was unlocked.
 */
public class DeblockEvent {
    private int type;

    public int getType() {
        return type;
    }
}
