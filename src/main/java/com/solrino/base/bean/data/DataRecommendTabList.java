/*
 * Wraps the list of recommendation tabs, stored under the name indexItemList, with a plain getter
 * and setter and no other logic.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRecommendTabList implements BaseData {
    private List<DataRecommendTab> indexItemList;

    public List<DataRecommendTab> getIndexItemList() {
        return indexItemList;
    }

    public void setIndexItemList(List<DataRecommendTab> indexItemList) {
        this.indexItemList = indexItemList;
    }
}
