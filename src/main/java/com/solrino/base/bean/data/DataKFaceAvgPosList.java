/*
 * Wraps a list of DataKFaceRes. The accessors are named getData and setData but the field is named
 * list, so field-based and property-based mappers see different names.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataKFaceAvgPosList implements BaseData {
    private List<DataKFaceRes> list;

    public List<DataKFaceRes> getData() {
        return list;
    }

    public void setData(List<DataKFaceRes> list) {
        this.list = list;
    }
}
