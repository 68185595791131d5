/*
 * Summarizes a set of privilege categories: a total, a lit count, two text blocks and the list of
 * DataNobleClassification entries. It does not implement BaseData. It is reached as the nobleResp
 * field of DataMemberNoblePrivilege.
 */
package com.solrino.person.network.data;

import java.util.List;

/**
 * 等级特权列表的实体类
 */
public class DataNoblePrivilege {

    /**
     * 等级特权总数
     */
    private int classificationTotal;

    /**
     * 等级特权点亮数
     */
    private int classificationLightNum;

    /**
     * 金币说明
     */
    private String nobleGoldDirection;

    /**
     * 升级说明
     */
    private String upgradeInstructions;

    /**
     * 等级分类特权
     */
    private List<DataNobleClassification> userNoblePrivilegeList;

    /**
     * The counts are stored as received and never derived from userNoblePrivilegeList. If the list
     * holds 5 entries and 3 of them have isLight true, this getter and getClassificationLightNum
     * still return whatever was set, which is 0 and 0 by default.
     */
    public int getClassificationTotal() {
        return classificationTotal;
    }

    public void setClassificationTotal(int classificationTotal) {
        this.classificationTotal = classificationTotal;
    }

    public int getClassificationLightNum() {
        return classificationLightNum;
    }

    public void setClassificationLightNum(int classificationLightNum) {
        this.classificationLightNum = classificationLightNum;
    }

    public String getNobleGoldDirection() {
        return nobleGoldDirection;
    }

    public void setNobleGoldDirection(String nobleGoldDirection) {
        this.nobleGoldDirection = nobleGoldDirection;
    }

    public String getUpgradeInstructions() {
        return upgradeInstructions;
    }

    public void setUpgradeInstructions(String upgradeInstructions) {
        this.upgradeInstructions = upgradeInstructions;
    }

    public List<DataNobleClassification> getUserNoblePrivilegeList() {
        return userNoblePrivilegeList;
    }

    public void setUserNoblePrivilegeList(List<DataNobleClassification> userNoblePrivilegeList) {
        this.userNoblePrivilegeList = userNoblePrivilegeList;
    }

    @Override
    public String toString() {
        // The label printed is NoblePrivilegeResp, not the class name. The nested categories print
        // through the list's toString, which calls DataNobleClassification.toString on each entry.
        return "NoblePrivilegeResp{" +
                "classificationTotal=" + classificationTotal +
                ", classificationLightNum=" + classificationLightNum +
                ", nobleGoldDirection='" + nobleGoldDirection + '\'' +
                ", upgradeInstructions='" + upgradeInstructions + '\'' +
                ", userNoblePrivilegeList=" + userNoblePrivilegeList +
                '}';
    }
}
