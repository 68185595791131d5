/*
 * Wraps a list of DataFileResourceUnion entries under data, returned as stored.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataFileResourceUnionList implements BaseData {

    private List<DataFileResourceUnion> data;

    public List<DataFileResourceUnion> getData() {
        return data;
    }

    public void setData(List<DataFileResourceUnion> data) {
        this.data = data;
    }
}
