/*
 * Wraps the list of DataGuardGroup entries, held in memberList, as a single BaseData response
 * object.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataGuardGroupList implements BaseData {
    private List<DataGuardGroup> memberList;

    public List<DataGuardGroup> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<DataGuardGroup> memberList) {
        this.memberList = memberList;
    }
}
