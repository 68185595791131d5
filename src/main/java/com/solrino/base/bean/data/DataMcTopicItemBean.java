/*
 * One topic category: its id, its display name and the list of single topic entries under it.
 * DataMcTopicList holds a list of these categories.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMcTopicItemBean implements BaseData{
    /**
     * 主题类别
     */
    private long topicKindId;
    /**
     * 主题名称
     */
    private String topicKindName;
    /**
     * 主题信息
     */
    private List<DataMcTopicSingleItem> topicInfoResList;

    public long getTopicKindId() {
        return topicKindId;
    }

    public void setTopicKindId(long topicKindId) {
        this.topicKindId = topicKindId;
    }

    public String getTopicKindName() {
        return topicKindName;
    }

    public void setTopicKindName(String topicKindName) {
        this.topicKindName = topicKindName;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean; null until
     * it is set.
     */
    public List<DataMcTopicSingleItem> getTopicInfoResList() {
        return topicInfoResList;
    }

    public void setTopicInfoResList(List<DataMcTopicSingleItem> topicInfoResList) {
        this.topicInfoResList = topicInfoResList;
    }
}
