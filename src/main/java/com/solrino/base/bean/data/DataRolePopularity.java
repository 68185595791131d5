/*
 * Holds the list of DataDramaRoleResp entries for the role popularity data as a BaseData payload.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRolePopularity implements BaseData {

    private List<DataDramaRoleResp> dramaRoleInfoList;

    public List<DataDramaRoleResp> getDramaRoleInfoList() {
        return dramaRoleInfoList;
    }

    public void setDramaRoleInfoList(List<DataDramaRoleResp> dramaRoleInfoList) {
        this.dramaRoleInfoList = dramaRoleInfoList;
    }

    @Override
    public String toString() {
        // Embeds the list's own toString, so each role entry prints through its toString and a
        // null list prints as null.
        return "DataRolePopularity{" +
                "dramaRoleInfoList=" + dramaRoleInfoList +
                '}';
    }
}
