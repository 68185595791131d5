/*
 * Immutable event holding a single show flag fixed when it is constructed.
 */
package com.solrino.room.pk.event;

/**
 * PK面板显示/隐藏状态.
 */
public class PkStatusEvent {

    private final boolean show;

    public PkStatusEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
