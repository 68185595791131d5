/*
 * Holds a list of material details as one BaseData value; the setter keeps the given list itself,
 * so later changes to that list show through getData.
 */
package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataMaterialDetail;

import java.util.List;

public class DataMaterialList implements BaseData {

    private List<DataMaterialDetail> data;

    public List<DataMaterialDetail> getData() {
        return data;
    }

    public void setData(List<DataMaterialDetail> data) {
        this.data = data;
    }
}
