package com.solrino.base.bean.data;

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
