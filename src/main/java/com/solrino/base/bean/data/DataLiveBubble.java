/*
 * Holds a single long bubble id, read-only and 0 by default.
 */
package com.solrino.base.bean.data;

/**
 * 直播间聊天气泡
 */
public class DataLiveBubble implements BaseData {
    private long bubbleId;

    public long getBubbleId() {
        return bubbleId;
    }
}
