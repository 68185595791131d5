/*
 * Read-only mic-link config: an int duration and status plus long minimum and maximum amounts,
 * which this class neither compares nor validates.
 */
package com.solrino.base.bean.data;

/**
 * 连麦配置
 */
public class DataQueryMicConfig implements BaseData {
    private int duration;
    private long minAmount;
    private int status;
    private long maxAmount;

    public int getDuration() {
        return duration;
    }

    public long getMinAmount() {
        return minAmount;
    }

    public int getStatus() {
        return status;
    }

    public long getMaxAmount() {
        return maxAmount;
    }
}
