/*
 * Wraps the list of DataRecmdCategory items; toString prints the list, which calls each item's
 * toString, and shows null when no list was set.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 接口返回的类目信息列表
 */

public class DataRecmdCategoryList implements BaseData {
    private List<DataRecmdCategory> data;

    public List<DataRecmdCategory> getData() {
        return data;
    }

    public void setData(List<DataRecmdCategory> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataRecmdCategoryList{" +
                "data=" + data +
                '}';
    }
}
