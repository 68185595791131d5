/*
 * Immutable event holding one flag, fixed at construction, for whether the PK is host-initiated.
 */
package com.solrino.room.pk.event;

/**
 * PK详情页请求刷新：hostPk为是否是主播发起的PK.
 */
public class PkDetailEvent {

    private final boolean hostPk;

    public PkDetailEvent(boolean hostPk) {
        this.hostPk = hostPk;
    }

    public boolean isHostPk() {
        return hostPk;
    }
}
