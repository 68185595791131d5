/*
 * Carries a group's id, its list of profile entries and a cap on custom labels, as a plain bean
 * with no checks between the fields.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * 群标签结构
 *
 */
public class DataInfoFlowList implements BaseData {

    private long groupId;
    // 最多自定义标签数量
    private int maxActicityCount;

    /**
     * Each element is a DataInfoFlow entry; the list may be null when it has not been set.
     */
    private List<DataInfoFlow> flowList;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<DataInfoFlow> getFlowList() {
        return flowList;
    }

    public void setFlowList(List<DataInfoFlow> flowList) {
        this.flowList = flowList;
    }

    public int getMaxActicityCount() {
        return maxActicityCount;
    }

    public void setMaxActicityCount(int maxActicityCount) {
        this.maxActicityCount = maxActicityCount;
    }

}
