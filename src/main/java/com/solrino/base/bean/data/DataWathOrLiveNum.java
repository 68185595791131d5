/*
 * Holds a single watch number as a long, which reads as 0 when never set; toString prints it under
 * the name watchNumber.
 */
package com.solrino.base.bean.data;

/**
 * 观看人数或者直播人数类实体
 */

public class DataWathOrLiveNum implements BaseData {

    private long watchNumber;

    public long getWatchNumber() {
        return watchNumber;
    }

    public void setWatchNumber(long watchNumber) {
        this.watchNumber = watchNumber;
    }

    @Override
    public String toString() {
        return "DataWathOrLiveNum{" +
                "watchNumber=" + watchNumber +
                '}';
    }
}
