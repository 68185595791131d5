/*
 * Read-only record of a claimed good: its integer id and the quantity received, both 0 by default.
 */
package com.solrino.base.bean.data;

/**
 * 已领取的物品
 */
public class DataClaimedInfo implements BaseData {
    private int goodsId;
    private int goodsNum;

    public int getGoodsId() {
        return goodsId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }
}
