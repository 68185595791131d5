package com.solrino.base.bean.data;

public class DataYouth implements BaseData {
    private int status;

    public int getStatus() {
        return status;
    }
}
