/*
 * Read-only script tag made of a display name and an int tag id.
 */
package com.solrino.base.bean.data;

/**
 * pia戏剧本标签
 */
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
