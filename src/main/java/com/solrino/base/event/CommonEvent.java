package com.solrino.base.event;

/**
 * Event that carries only a type code.
 */
public class CommonEvent {
    private int type;

    public int getType() {
        return type;
    }
}
