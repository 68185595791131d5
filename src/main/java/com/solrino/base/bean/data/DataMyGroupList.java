/*
 * Wraps a list of group info entries; getGroupList returns null until setGroupList is called.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMyGroupList implements BaseData {


    private List<DataGroupInfo> groupList;

    public List<DataGroupInfo> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<DataGroupInfo> groupList) {
        this.groupList = groupList;
    }

}
