package com.solrino.base.event;

/**
 * Result of the guard check before a gift is sent.
 */
public class GuardInterceptEvent {
    private final boolean granted;

    public GuardInterceptEvent(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
