/*
 * Immutable event wrapping one DataPKPropDetail, set in the constructor and returned unchanged by
 * getPropDetail(). A null detail is stored as is.
 */
package com.solrino.room.core.event;

import com.solrino.base.bean.data.DataPKPropDetail;

/**
 * PK互动道具已送出（不走IM消息），以粘性事件发给PK道具区.
 */
public class PkPropEvent {

    private final DataPKPropDetail propDetail;

    public PkPropEvent(DataPKPropDetail propDetail) {
        this.propDetail = propDetail;
    }

    public DataPKPropDetail getPropDetail() {
        return propDetail;
    }
}
