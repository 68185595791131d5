/*
 * Wraps a list of ad-check results in a single data field, stored and returned as the same list
 * object.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataCheckAdvResultList implements BaseData {
    private List<DataCheckAdvResult> data;

    public List<DataCheckAdvResult> getData() {
        return data;
    }

    public void setData(List<DataCheckAdvResult> data) {
        this.data = data;
    }
}
