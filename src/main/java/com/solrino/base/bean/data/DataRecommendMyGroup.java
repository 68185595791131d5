/*
 * Holds a list of group info entries and a separate group count. groupCount is stored on its own
 * and is never derived from the list's size, so the two can disagree.
 */
package com.solrino.base.bean.data;

import java.io.Serializable;
import java.util.List;

public class DataRecommendMyGroup implements BaseData, Serializable {
    private List<DataGroupInfo> groupRespList;
    private int groupCount;

    public List<DataGroupInfo> getGroupRespList() {
        return groupRespList;
    }

    public void setGroupRespList(List<DataGroupInfo> groupRespList) {
        this.groupRespList = groupRespList;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }
}
