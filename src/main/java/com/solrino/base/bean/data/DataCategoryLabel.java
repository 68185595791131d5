/*
 * Holds a label's id, name, type and worksNumber, with getters only. type is a raw int whose
 * values are not defined here.
 */
package com.solrino.base.bean.data;

/**
 * 分类标签
 */
public class DataCategoryLabel implements BaseData {
    private String name;
    private long id;
    private int type;
    private int worksNumber;

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getWorksNumber() {
        return worksNumber;
    }
}
