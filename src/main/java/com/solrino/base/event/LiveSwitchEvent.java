package com.solrino.base.event;

/**
 * A live setting was switched on or off.
 */
public class LiveSwitchEvent {
    private final boolean open;

    public LiveSwitchEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
