/*
 * Describes one user's gift wall: lit and total card counts, a type id, the owner as DataLogin and
 * the room as DataLiveRoomInfo. It also holds rules, category tabs and the DataGiftWallCard list.
 * Only the two counts are adjusted on read. Every other getter returns the stored value or list
 * reference, which may be null.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGiftWall implements BaseData {

    private int lightCount;
    private int totalCount;
    private int typeId;
    private DataLogin userResp;
    private DataLiveRoomInfo roomResp;
    private List<DataGiftWallTabRule> ruleList;
    private List<DataGiftWallTab> classificationList;
    private List<DataGiftWallCard> giftCardRespList;

    /**
     * A negative stored value reads as 0: a lightCount of -2 returns 0 while setLightCount keeps
     * -2. getTotalCount clamps the same way.
     */
    public int getLightCount() {
        return lightCount < 0 ? 0: lightCount;
    }

    public void setLightCount(int lightCount) {
        this.lightCount = lightCount;
    }

    public int getTotalCount() {
        return totalCount < 0 ? 0 : totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
    }

    public List<DataGiftWallTabRule> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<DataGiftWallTabRule> ruleList) {
        this.ruleList = ruleList;
    }

    public List<DataGiftWallTab> getClassificationList() {
        return classificationList;
    }

    public void setClassificationList(List<DataGiftWallTab> classificationList) {
        this.classificationList = classificationList;
    }

    /**
     * Returns the held list itself, so edits made through it change this object's state.
     */
    public List<DataGiftWallCard> getGiftCardRespList() {
        return giftCardRespList;
    }

    public void setGiftCardRespList(List<DataGiftWallCard> giftCardRespList) {
        this.giftCardRespList = giftCardRespList;
    }
}
