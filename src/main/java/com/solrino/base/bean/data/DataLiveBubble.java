package com.solrino.base.bean.data;

public class DataLiveBubble implements BaseData {
    private long bubbleId;

    public long getBubbleId() {
        return bubbleId;
    }
}
