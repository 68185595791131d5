package com.solrino.base.bean.data;

public class DataSetEffectInfo implements BaseData {
    private long setId;

    public long getSetId() {
        return setId;
    }
}
