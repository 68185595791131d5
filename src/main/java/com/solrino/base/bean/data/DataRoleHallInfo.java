/*
 * Pairs a role count with a list of drama role entries. The count is stored separately, so nothing
 * ties it to the size of the list.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRoleHallInfo implements BaseData {
    /**
     * Both fields are package-private, not private, so classes in this package can read them
     * directly as well as through the getters.
     */
    int roleCount;// 角色总数
    List<DataDramaRoleResp> dramaRoleInfoList;

    public int getRoleCount() {
        return roleCount;
    }

    public void setRoleCount(int roleCount) {
        this.roleCount = roleCount;
    }

    public List<DataDramaRoleResp> getDramaRoleInfoList() {
        return dramaRoleInfoList;
    }

    public void setDramaRoleInfoList(List<DataDramaRoleResp> dramaRoleInfoList) {
        this.dramaRoleInfoList = dramaRoleInfoList;
    }
}
