/*
 * Extends DataGoods with a list of DataMakeFaceGoods entries in data, stored and returned by
 * reference.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMakeFaceGoodsList extends DataGoods {

    private List<DataMakeFaceGoods> data;

    public List<DataMakeFaceGoods> getData() {
        return data;
    }

    public void setData(List<DataMakeFaceGoods> data) {
        this.data = data;
    }

}
