/*
 * Pairs a level with a list of DataLogin entries named privilegeList. Both are read and written
 * through plain accessors, and the setter keeps the given list by reference.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class LevelUpgradeData implements BaseData {
    private int level;
    private List<DataLogin> privilegeList;

    public List<DataLogin> getPrivilegeList() {
        return privilegeList;
    }

    public void setPrivilegeList(List<DataLogin> privilegeList) {
        this.privilegeList = privilegeList;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
