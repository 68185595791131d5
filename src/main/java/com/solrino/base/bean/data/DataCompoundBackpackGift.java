/*
 * Pairs a DataBackpackItem with an integer index; only the index can be changed afterwards,
 * through setIndex.
 */
package com.solrino.base.bean.data;

/**
 * 合成的背包礼物及其位置
 */
public class DataCompoundBackpackGift implements BaseData {
    private DataBackpackItem data;
    /**
     * Defaults to 0, and setIndex stores any int without a bounds check.
     */
    private int index;

    public DataBackpackItem getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
