/*
 * Wraps one DataClaimedInfo object behind a getter and a setter, and it is null until set.
 */
package com.solrino.base.bean.data;

public class DataAlreadyClaimedInfo implements BaseData {
    private DataClaimedInfo claimedInfo;

    public DataClaimedInfo getClaimedInfo() {
        return claimedInfo;
    }

    public void setClaimedInfo(DataClaimedInfo claimedInfo) {
        this.claimedInfo = claimedInfo;
    }
}
