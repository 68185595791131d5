/*
 * Wraps a single DataMakeFacePendant in its data field, null until setData is called.
 */
package com.solrino.base.bean.data;

public class DataTakePhoto implements BaseData {
    private DataMakeFacePendant data;

    public DataMakeFacePendant getData() {
        return data;
    }

    public void setData(DataMakeFacePendant data) {
        this.data = data;
    }
}
