/*
 * Holds an int business type and a long item id, each assigned through its own setter.
 */
package com.solrino.base.bean.data;

/**
 * 观看历史条目
 */
public class DataHistoryItem implements BaseData {
    private int bizType;
    private long itemId;

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }
}
