package com.solrino.base.bean.data;

public class DataUnclaimedInfo implements BaseData {
    private int number;

    public int getNumber() {
        return number;
    }
}
