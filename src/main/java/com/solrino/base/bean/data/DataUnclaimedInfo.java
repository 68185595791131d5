/*
 * Holds one int count of unclaimed items, which is 0 when unset.
 */
package com.solrino.base.bean.data;

/**
 * 未领取数量
 */
public class DataUnclaimedInfo implements BaseData {
    private int number;

    public int getNumber() {
        return number;
    }
}
