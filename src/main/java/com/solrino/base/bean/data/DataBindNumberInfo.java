package com.solrino.base.bean.data;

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
