/*
 * Holds one integer type, read-only and 0 when never assigned.
 */
package com.solrino.base.bean.data;

/**
 * 直播可见范围
 */
public class DataLiveRange implements BaseData {
    private int type;

    public int getType() {
        return type;
    }
}
