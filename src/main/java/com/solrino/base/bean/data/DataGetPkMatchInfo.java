/*
 * Holds a PK match apply time. Any non-zero applyTime, negatives included, makes isMatching true,
 * and 0 makes it false.
 */
package com.solrino.base.bean.data;

public class DataGetPkMatchInfo implements BaseData {

    private long applyTime;

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public boolean isMatching() {
        return applyTime != 0;
    }

}
