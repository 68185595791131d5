/*
 * Describes the user's standing in a host's fan group: whether the user has joined, the group's
 * name, its style id and the user's level in it.
 */
package com.solrino.base.bean.data;

public class DataUserGuardGroupInfo implements BaseData {
    /**
     * 主播的后援团 true用户已是主播后援群成员
     */
    private boolean isBuyFansGroup;
    /* 粉丝团名*/
    private String fansGroupName;
    /* 主播后援团皮肤id */
    private int styleId;
    /* 用户主播后援团等级 */
    private int level;

    public boolean isBuyFansGroup() {
        return isBuyFansGroup;
    }

    /**
     * The assignment needs no this. because the parameter buyFansGroup and the field
     * isBuyFansGroup have different names.
     */
    public void setBuyFansGroup(boolean buyFansGroup) {
        isBuyFansGroup = buyFansGroup;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }

    public void setFansGroupName(String fansGroupName) {
        this.fansGroupName = fansGroupName;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
