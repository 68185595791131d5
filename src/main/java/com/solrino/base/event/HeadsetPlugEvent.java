package com.solrino.base.event;

/**
 * Wired headset plugged in or out.
 */
public class HeadsetPlugEvent {
    private boolean plugged;

    public boolean isPlugged() {
        return plugged;
    }
}
