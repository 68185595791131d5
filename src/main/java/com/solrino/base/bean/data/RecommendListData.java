/*
 * Response body for the recommend list: index items to show and function guide entries, kept as
 * two separate lists. Neither list is initialised, so both read null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class RecommendListData implements BaseData {

    private List<DataRecommend> indexItemList;

    private List<DataRecommendFunctionGuide> recommendFunctionGuideList;

    public List<DataRecommend> getIndexItemList() {
        return indexItemList;
    }

    public void setIndexItemList(List<DataRecommend> indexItemList) {
        this.indexItemList = indexItemList;
    }

    public List<DataRecommendFunctionGuide> getRecommendFunctionGuideList() {
        return recommendFunctionGuideList;
    }

    public void setRecommendFunctionGuideList(List<DataRecommendFunctionGuide> recommendFunctionGuideList) {
        this.recommendFunctionGuideList = recommendFunctionGuideList;
    }
}
