package com.solrino.base.bean.data;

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
