/*
 * Pairs one index item with its list of recommended content for a discovery-page category. Both
 * are plain fields that stay null until their setters run, and the class applies no logic to them.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 发现页分类频道推荐数据
 */
public class DataClassifiedRecommendList implements BaseData {

    private DataIndexItem indexItem;
    private List<DataRecommendItem> contentList;

    public List<DataRecommendItem> getContentList() {
        return contentList;
    }

    public void setContentList(List<DataRecommendItem> contentList) {
        this.contentList = contentList;
    }

    public DataIndexItem getIndexItem() {
        return indexItem;
    }

    public void setIndexItem(DataIndexItem indexItem) {
        this.indexItem = indexItem;
    }
}
