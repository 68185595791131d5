/*
 * Carries the youth mode status as a raw int with no setter.
 */
package com.solrino.base.bean.data;

/**
 * 青少年模式状态
 */
public class DataYouth implements BaseData {
    private int status;

    public int getStatus() {
        return status;
    }
}
