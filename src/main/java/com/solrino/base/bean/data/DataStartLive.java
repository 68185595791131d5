/*
 * Carries the result of starting a broadcast, namely the push stream address and the effective
 * live time, with accessors and a toString for logging.
 */
package com.solrino.base.bean.data;

/**
 * 开始开播返回数据
 * pushFlow -- 主播推流地址
 * actualTime -- 实际有效的直播时间
 */
public class DataStartLive implements BaseData {

    // 主播推流地址
    private String pushFlow;

    // 实际有效的直播时间
    private long actualTime;

    /**
     * Returned as stored; no unit conversion happens here.
     */
    public long getActualTime() {
        return actualTime;
    }

    public void setActualTime(long actualTime) {
        this.actualTime = actualTime;
    }

    public String getPushFlow() {
        return pushFlow;
    }

    public void setPushFlow(String pushFlow) {
        this.pushFlow = pushFlow;
    }

    @Override
    public String toString() {
        return "DataStartLive{" +
                "pushFlow='" + pushFlow + '\'' +
                ", actualTime=" + actualTime +
                '}';
    }
}
