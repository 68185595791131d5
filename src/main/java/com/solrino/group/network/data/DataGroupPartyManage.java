/*
 * Wraps a list of group activities in a single field that is read and written under a different
 * accessor name.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataPartyInfo;

import java.util.List;

/**
 * 群活动
 */
public class DataGroupPartyManage implements BaseData {

    private List<DataPartyInfo> data;

    /**
     * Despite the groupActivityList name, this reads and writes the field data, so both names
     * refer to one list.
     */
    public List<DataPartyInfo> getGroupActivityList() {
        return data;
    }

    public void setGroupActivityList(List<DataPartyInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, giving data=null when nothing was set.
        return "DataGroupPartyManage{" +
                "data=" + data +
                '}';
    }
}
