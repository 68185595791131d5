/*
 * Holds bindNumber as a string, which keeps any leading zeros, and a specialNumber flag.
 */
package com.solrino.base.bean.data;

/**
 * 用户绑定的靓号
 */
public class DataBindNumberInfo implements BaseData {
    private String bindNumber;
    private boolean specialNumber;

    public String getBindNumber() {
        return bindNumber;
    }

    public boolean isSpecialNumber() {
        return specialNumber;
    }
}
