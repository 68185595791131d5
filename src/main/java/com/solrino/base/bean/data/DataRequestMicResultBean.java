package com.solrino.base.bean.data;

public class DataRequestMicResultBean implements BaseData {
    private long communicateId;

    public long getCommunicateId() {
        return communicateId;
    }
}
