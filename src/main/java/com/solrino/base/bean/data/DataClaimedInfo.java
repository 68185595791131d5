package com.solrino.base.bean.data;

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
