/*
 * Wraps a list of DataKFaceRes in a data field that is null until set. Here the field name matches
 * the accessor names.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataKFaceResList implements BaseData {
    private List<DataKFaceRes> data;

    public List<DataKFaceRes> getData() {
        return data;
    }

    public void setData(List<DataKFaceRes> data) {
        this.data = data;
    }
}
