package com.solrino.base.event;

/**
 * Unread message count: count is the new total (-1 when the event carries only a change), delta
 * the change to apply on top of it.
 */
public class MessageCountEvent {
    private int count = -1;
    private int delta;

    public int getCount() {
        return count;
    }

    public void setRedCount(int count) {
        this.count = count;
    }

    public int getDelta() {
        return delta;
    }

    public void setChangeCount(int delta) {
        this.delta = delta;
    }
}
