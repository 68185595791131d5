/*
 * Extends DataGoods with a list of make-face goods and serves as the payload of
 * ResponseFaceStoreGoods; the list is null until setData runs.
 */
package com.solrino.makeface.bean;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataMakeFaceGoods;

import java.util.List;

public class DataMakeFaceGoodsList extends DataGoods {
    //虚拟形象商品/装饰数据列表
    private List<DataMakeFaceGoods> data;

    public List<DataMakeFaceGoods> getData() {
        return data;
    }

    public void setData(List<DataMakeFaceGoods> data) {
        this.data = data;
    }
}
