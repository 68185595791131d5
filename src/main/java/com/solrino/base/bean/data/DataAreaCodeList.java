/*
 * Wraps a list of DataAreaContainer groups, each keyed by a letter, and its toString prints the
 * whole list.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataAreaCodeList implements BaseData {

    private List<DataAreaContainer> data;

    public List<DataAreaContainer> getData() {
        return data;
    }

    public void setData(List<DataAreaContainer> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataAreaCodeList{" +
                "data=" + data +
                '}';
    }
}
