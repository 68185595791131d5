/*
 * Wraps the list of topic categories, each a DataMcTopicItemBean, under one data field.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMcTopicList implements BaseData{
    private List<DataMcTopicItemBean> data;

    public List<DataMcTopicItemBean> getData() {
        return data;
    }

    public void setData(List<DataMcTopicItemBean> data) {
        this.data = data;
    }
}
