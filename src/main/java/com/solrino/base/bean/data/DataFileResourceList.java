/*
 * Wraps a list of DataFileResource items under data, returned as stored or null if unset.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataFileResourceList implements BaseData {

    private List<DataFileResource> data;

    public List<DataFileResource> getData() {
        return data;
    }

    public void setData(List<DataFileResource> data) {
        this.data = data;
    }
}
