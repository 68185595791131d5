package com.solrino.base.bean.data;

public class DataPiaDramaTagInfo implements BaseData {
    private String name;
    private int tagId;

    public String getName() {
        return name;
    }

    public int getTagId() {
        return tagId;
    }
}
