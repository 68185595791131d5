/*
 * Holds one actor entry of a novel as a mutable bean, with a getter and setter per field and a
 * toString that prints every field. The nested user and room objects are kept by reference, so a
 * getter returns the same instance its setter received.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataNovelActor implements BaseData {
    /**
     * As a primitive long this reads 0 until set, so an unset id cannot be told apart from an id
     * of 0.
     */
    private long novelId;
    private String actorName;
    private String actorPic;
    private String roleName;
    /**
     * Defaults to 0. Nothing here checks its range or whether two entries share the same value.
     */
    private int orderNum;

    /**
     * Both nested objects stay null until set. toString prints them through their own toString, or
     * as "null".
     */
    private DataLogin userResp;
    private DataLiveRoomInfo roomResp;
    private String actorLiveDesc;

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public String getActorName() {
        return actorName;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public String getActorPic() {
        return actorPic;
    }

    public void setActorPic(String actorPic) {
        this.actorPic = actorPic;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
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

    public String getActorLiveDesc() {
        return actorLiveDesc;
    }

    public void setActorLiveDesc(String actorLiveDesc) {
        this.actorLiveDesc = actorLiveDesc;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers and nested objects are not, so a
        // null name prints as 'null'.
        return "DataNovelActor{" +
                "novelId=" + novelId +
                ", actorName='" + actorName + '\'' +
                ", actorPic='" + actorPic + '\'' +
                ", roleName='" + roleName + '\'' +
                ", orderNum=" + orderNum +
                ", userResp=" + userResp +
                ", roomResp=" + roomResp +
                ", actorLiveDesc='" + actorLiveDesc + '\'' +
                '}';
    }
}
