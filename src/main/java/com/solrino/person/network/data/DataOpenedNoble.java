/*
 * Extends the tier record DataNoble with a list of privilege categories, so one object carries
 * both the tier fields and its DataNobleClassification entries.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.DataNoble;

import java.util.List;

public class DataOpenedNoble extends DataNoble {

    /**
     * 等级特权列表
     */
    private List<DataNobleClassification> userNoblePrivilegeList;

    public List<DataNobleClassification> getUserNoblePrivilegeList() {
        return userNoblePrivilegeList;
    }

    public void setUserNoblePrivilegeList(List<DataNobleClassification> userNoblePrivilegeList) {
        this.userNoblePrivilegeList = userNoblePrivilegeList;
    }
}
