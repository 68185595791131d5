package com.solrino.base.bean.data;

public class DataMicMuteInfo implements BaseData {
    private int operate;
    private long uid;

    public int getOperate() {
        return operate;
    }

    public long getUid() {
        return uid;
    }
}
