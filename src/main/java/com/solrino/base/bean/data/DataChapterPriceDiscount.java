/*
 * Read-only pair of an int member discount and a long price; neither has a setter, and both are 0
 * when never assigned.
 */
package com.solrino.base.bean.data;

/**
 * 章节价格及会员折扣
 */
public class DataChapterPriceDiscount implements BaseData {
    private int memberDiscount;
    private long price;

    public int getMemberDiscount() {
        return memberDiscount;
    }

    public long getPrice() {
        return price;
    }
}
