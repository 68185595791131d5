package com.solrino.base.event;

/**
 * A live setting was switched on or off.
 */
public class LiveSwitchEvent {
    private boolean open;

    public boolean isOpen() {
        return open;
    }
}
