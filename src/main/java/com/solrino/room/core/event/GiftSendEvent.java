/*
 * Immutable event wrapping one DataGoods, set in the constructor and read back through getGoods().
 */
package com.solrino.room.core.event;

import com.solrino.base.bean.data.DataGoods;

/**
 * 扭蛋详情里选中礼物后请求送出.
 */
public class GiftSendEvent {

    private final DataGoods goods;

    public GiftSendEvent(DataGoods goods) {
        this.goods = goods;
    }

    public DataGoods getGoods() {
        return goods;
    }
}
