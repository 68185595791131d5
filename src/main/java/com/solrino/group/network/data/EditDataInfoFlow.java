package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * Request body that saves a group's information flow entries.
 */
public class EditDataInfoFlow implements BaseData {

    private long groupId;
    private List<DataInfoFlow> flowList;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setFlowList(List<DataInfoFlow> flowList) {
        this.flowList = flowList;
    }
}
