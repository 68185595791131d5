/*
 * Immutable event whose connected flag is set once in the constructor and only read afterwards.
 */
package com.solrino.base.event;

/**
 * Headset connected or disconnected.
 */
public class HeadsetStateEvent {
    private final boolean connected;

    public HeadsetStateEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
