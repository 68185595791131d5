/*
 * Holds a list of DramaDefaultRoleInfo, a support count, and a support flag kept as an int.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataDefaultRoleSupportInfo implements BaseData {

    /**
     * {@link DramaDefaultRoleInfo} 用于获取 统计的 默认剧剧角以及对应的榜单
     */
    List<DramaDefaultRoleInfo> dramaDefaultRoleInfoList;

    int defaultRoleSupportCount;

    /**
     * This class has no setter for this field, and isSupport() reads it. The result is true only
     * when the value is exactly 1, so the default 0 or any other number means not supported.
     */
    int isSupport;

    public int getDefaultRoleSupportCount() {
        return defaultRoleSupportCount;
    }

    public void setDefaultRoleSupportCount(int defaultRoleSupportCount) {
        this.defaultRoleSupportCount = defaultRoleSupportCount;
    }

    public List<DramaDefaultRoleInfo> getDramaDefaultRoleInfoList() {
        return dramaDefaultRoleInfoList;
    }

    public void setDramaDefaultRoleInfoList(List<DramaDefaultRoleInfo> dramaDefaultRoleInfoList) {
        this.dramaDefaultRoleInfoList = dramaDefaultRoleInfoList;
    }

    public boolean isSupport() {
        return isSupport == 1;
    }
}
