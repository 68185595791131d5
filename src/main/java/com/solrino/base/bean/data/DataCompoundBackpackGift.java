package com.solrino.base.bean.data;

public class DataCompoundBackpackGift implements BaseData {
    private DataBackpackItem data;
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
