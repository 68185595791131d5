/*
 * Carries IM extras: a level-upgrade effect flag stored as an int, a guardian group purchase flag
 * and name, a FansGroupInfo, a Bubble and enter room info. All of them are plain fields.
 */
package com.solrino.base.bean.data;

public class IMExtrasData implements BaseData {
    private int isShowLevelUpgradeEffect;
    private boolean isBuyFansGroup;
    private String fansGroupName;
    private FansGroupInfo fansGroupInfo;
    private Bubble bubble;
    private DataEnterRoomInfo enterRoomInfo;


    public Bubble getBubble() {
        return bubble;
    }

    public void setBubble(Bubble bubble) {
        this.bubble = bubble;
    }

    public IMExtrasData() {
    }

    /**
     * Sets only the upgrade-effect value. Every object field stays null and the purchase flag
     * stays false.
     */
    public IMExtrasData(int isShowLevelUpgradeEffect) {
        this.isShowLevelUpgradeEffect = isShowLevelUpgradeEffect;
    }

    /**
     * Returns the raw int; no code here maps it to a boolean, so the reader decides which values
     * mean the effect is shown.
     */
    public int getIsShowLevelUpgradeEffect() {
        return isShowLevelUpgradeEffect;
    }

    public void setIsShowLevelUpgradeEffect(int isShowLevelUpgradeEffect) {
        this.isShowLevelUpgradeEffect = isShowLevelUpgradeEffect;
    }

    public boolean isBuyFansGroup() {
        return isBuyFansGroup;
    }

    /**
     * Writes the isBuyFansGroup field; reads go through isBuyFansGroup().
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

    public FansGroupInfo getFansGroupInfo() {
        return fansGroupInfo;
    }

    public void setFansGroupInfo(FansGroupInfo fansGroupInfo) {
        this.fansGroupInfo = fansGroupInfo;
    }

    public DataEnterRoomInfo getEnterRoomInfo() {
        return enterRoomInfo;
    }

    public void setEnterRoomInfo(DataEnterRoomInfo enterRoomInfo) {
        this.enterRoomInfo = enterRoomInfo;
    }
}
