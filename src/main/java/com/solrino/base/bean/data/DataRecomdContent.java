/*
 * Wraps one feed entry whose kind is given by dataType. The two nested objects are independent
 * fields with no check against dataType, so a reader should branch on dataType and null-check the
 * object it picks. Setting one object does not clear the other.
 */
package com.solrino.base.bean.data;

/**
 * @Description: 关注和热门的直播对象
 */

public class DataRecomdContent implements BaseData {

    /**
     * Defaults to 0, which matches neither listed code, so an unset entry falls into no branch.
     */
    private int dataType;//数据类型  2：房间信息  5：用户信息
    private boolean paid;//是否已经购买 false-未付费，true-已付费
    private DataRecomdContentRoomResq roomResq;//房间信息
    private DataRecomdContentUserResp userResp;//用户信息

    public DataRecomdContentRoomResq getRoomResq() {
        return roomResq;
    }

    public void setRoomResq(DataRecomdContentRoomResq roomResq) {
        this.roomResq = roomResq;
    }

    public DataRecomdContentUserResp getUserResp() {
        return userResp;
    }

    public void setUserResp(DataRecomdContentUserResp userResp) {
        this.userResp = userResp;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public String toString() {
        return "DataRecomdContent{" +
                "dataType=" + dataType +
                ", paid=" + paid +
                ", roomResp=" + roomResq +
                ", userResp=" + userResp +
                '}';
    }
}
