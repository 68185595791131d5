package com.solrino.base.bean.data;

public class DataLiveRange implements BaseData {
    private int type;

    public int getType() {
        return type;
    }
}
