/*
 * Reply data for a like: the experience gained, and an int flag, read through getIsExpLimit,
 * telling whether the experience cap was passed.
 */
package com.solrino.base.bean.data;

public class DataLike implements BaseData {

    private int incrExp;
    private int isExpLimit;

    public int getIncrExp() {
        return incrExp;
    }

    public void setIncrExp(int incrExp) {
        this.incrExp = incrExp;
    }

    /**
     * 是否超过经验上限
     */
    public int getIsExpLimit() {
        return isExpLimit;
    }

    public void setIsExpLimit(int isExpLimit) {
        this.isExpLimit = isExpLimit;
    }
}
