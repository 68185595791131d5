package com.solrino.base.event;

/**
 * Unread message count: count is the new red count, delta the change.
 */
public class MessageCountEvent {
    private int count;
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
