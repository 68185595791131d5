package com.solrino.base.event;

/**
 * Asks open activities to close; the sender's hashCode lets it skip itself.
 */
public class CloseActivityEvent {
    private final int hashCode;

    public CloseActivityEvent(int hashCode) {
        this.hashCode = hashCode;
    }

    public int getHashCode() {
        return hashCode;
    }
}
