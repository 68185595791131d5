/*
 * Describes one discovery entry with an int dataType, a paid flag, a room, a DataLogin user and a
 * list of DataAdv. Apart from plain accessors, it overrides toString to print every field and
 * overrides equals to match entries by room id.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataDiscoveryBean implements BaseData {

    private int dataType;

    private boolean paid;

    private DataLiveRoomInfo roomResq;

    private DataLogin userResp;

    private List<DataAdv> advInfoRespList;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public DataLiveRoomInfo getRoomResq() {
        return roomResq;
    }

    public void setRoomResq(DataLiveRoomInfo roomResq) {
        this.roomResq = roomResq;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public List<DataAdv> getAdvInfoRespList() {
        return advInfoRespList;
    }

    public void setAdvInfoRespList(List<DataAdv> advInfoRespList) {
        this.advInfoRespList = advInfoRespList;
    }

    @Override
    public String toString() {
        return "DataDiscoveryBean{" +
                "dataType=" + dataType +
                ", paid=" + paid +
                ", roomResq=" + roomResq +
                ", userResp=" + userResp +
                ", advInfoRespList=" + advInfoRespList +
                '}';
    }
    @Override
    public boolean equals(Object obj) {
        // When both sides have a room, equality depends only on the room ids compared with ==. So
        // two entries for room 5 are equal even if dataType, paid or userResp differ, and
        // List.contains, indexOf and remove treat them as the same item.
        if (obj instanceof DataDiscoveryBean){
            DataDiscoveryBean b=(DataDiscoveryBean)obj;
            if(roomResq==null||b.getRoomResq()==null){
                // If either side lacks a room, this falls back to Object.equals, which is true
                // only for the very same instance.
                return super.equals(obj);
            }else {
                return roomResq.getRoomId()==b.getRoomResq().getRoomId();
            }
        }else {
            // Any object that is not a DataDiscoveryBean gets the same identity check, so the
            // result is false.
            return super.equals(obj);
        }
    }
}
