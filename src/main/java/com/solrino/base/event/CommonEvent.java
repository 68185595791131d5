package com.solrino.base.event;

/**
 * Event that carries only a type code.
 */
public class CommonEvent {
    private final int type;

    public CommonEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
