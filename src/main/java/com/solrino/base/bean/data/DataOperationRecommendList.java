/*
 * Holds the list of recommend entries, one floating entry and a scheme URL string, each null until
 * set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataOperationRecommendList implements BaseData {

    //中间的推荐位置
    private List<DataOperationRecommend> data;

    //底部推荐的位置,只有一个
    private DataOperationRecommend floating;

    public List<DataOperationRecommend> getData() {
        return data;
    }

    public void setData(List<DataOperationRecommend> data) {
        this.data = data;
    }

    public DataOperationRecommend getFloating() {
        return floating;
    }

    public void setFloating(DataOperationRecommend floating) {
        this.floating = floating;
    }

    /**
     * The field is schemeUrl while its accessors are spelled getSchemaUrl and setSchemaUrl; though
     * declared after the methods it is an ordinary instance field.
     */
    private String schemeUrl;

    public String getSchemaUrl() {
        return schemeUrl;
    }

    public void setSchemaUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }
}
