/*
 * Holds gift collection progress: how many categories are collected out of all of them, plus a
 * ranking percentage kept as text.
 */
package com.solrino.base.bean.data;

public class DataGiftCardResp implements BaseData {

    private int collectClassifyNum;
    private int allClassifyNum;
    private String giftCollectRankPercent;

    /**
     * A negative stored count reads as 0, so -1 returns 0, while the setter keeps the raw value.
     * getAllClassifyNum clamps the same way.
     */
    public int getCollectClassifyNum() {
        return collectClassifyNum < 0? 0:collectClassifyNum;
    }

    public void setCollectClassifyNum(int collectClassifyNum) {
        this.collectClassifyNum = collectClassifyNum;
    }

    public int getAllClassifyNum() {
        return allClassifyNum < 0?0:allClassifyNum;
    }

    public void setAllClassifyNum(int allClassifyNum) {
        this.allClassifyNum = allClassifyNum;
    }

    public String getGiftCollectRankPercent() {
        return giftCollectRankPercent;
    }

    public void setGiftCollectRankPercent(String giftCollectRankPercent) {
        this.giftCollectRankPercent = giftCollectRankPercent;
    }
}
