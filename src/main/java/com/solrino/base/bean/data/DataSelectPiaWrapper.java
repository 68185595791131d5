/*
 * Wraps a list of DataSelectPia entries under the property data, stored and returned as given.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataSelectPiaWrapper implements BaseData {
    private List<DataSelectPia> data;

    public List<DataSelectPia> getData() {
        return data;
    }

    public void setData(List<DataSelectPia> data) {
        this.data = data;
    }
}
