/*
 * Pairs a relativeTime with a DataGoods entry and an isShow flag. relativeTime is public but also
 * has accessors, and unlike its neighbours this class does not implement BaseData.
 */
package com.solrino.base.bean.data;

public class DataGiftTimeMessage {

    public long relativeTime;
    private DataGoods goodsResp;

    public boolean isShow;

    public long getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(long relativeTime) {
        this.relativeTime = relativeTime;
    }

    public DataGoods getGoodsResp() {
        return goodsResp;
    }

    public void setGoodsResp(DataGoods goodsResp) {
        this.goodsResp = goodsResp;
    }
}
