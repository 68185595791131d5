/*
 * Holds the list of top-level radio categories as a BaseData payload, exposed through one getter
 * and setter.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 电台一级分类列表
 */
public class DataRadioCategoryList implements BaseData {

    private List<DataRadioCategoryBean> data;

    public List<DataRadioCategoryBean> getData() {
        return data;
    }

    public void setData(List<DataRadioCategoryBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Builds the text from List.toString, so each element prints through its own toString and
        // a null list prints as data=null.
        return "DataRadioCategoryList{" +
                "data=" + data +
                '}';
    }
}
