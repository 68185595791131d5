/*
 * Read-only filter condition made of a display title, an integer type and a key string with its
 * value string; none of them is checked.
 */
package com.solrino.base.bean.data;

/**
 * 筛选条件
 */
public class DataConditionInfos implements BaseData {
    private String title;
    private int type;
    private String key;
    private String value;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
