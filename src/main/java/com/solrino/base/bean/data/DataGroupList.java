/*
 * Wraps a list of DataGroupInfo summaries in a single data field. The wrapper is also marked
 * Serializable.
 */
package com.solrino.base.bean.data;

import java.io.Serializable;
import java.util.List;

public class DataGroupList implements BaseData, Serializable {
    private List<DataGroupInfo> data;

    public List<DataGroupInfo> getData() {
        return data;
    }

    public void setData(List<DataGroupInfo> data) {
        this.data = data;
    }
}
