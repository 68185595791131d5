/*
 * Wraps a list of DataKFaceRes under the field data and implements Serializable instead of
 * BaseData.
 */
package com.solrino.base.bean.data;

import java.io.Serializable;
import java.util.List;

public class DataFaceKRes implements Serializable {

    private List<DataKFaceRes> data;

    public List<DataKFaceRes> getData() {
        return data;
    }

    public void setData(List<DataKFaceRes> data) {
        this.data = data;
    }

}
