package com.solrino.base.event;

/**
 * Headset connected or disconnected.
 */
public class HeadsetStateEvent {
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }
}
