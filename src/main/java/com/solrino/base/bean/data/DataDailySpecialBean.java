/*
 * Holds one daily-special entry: an int dataType, a room of type DataLiveRoomInfoDailySpecialBean,
 * a DataLogin user and a paid flag, each with a plain getter and setter. Object fields stay null
 * and paid stays false until they are set.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataDailySpecialBean{

    private int dataType;

    private DataLiveRoomInfoDailySpecialBean roomResq;

    private DataLogin userResp;

    private boolean paid;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public DataLiveRoomInfoDailySpecialBean getRoomResq() {
        return roomResq;
    }

    public void setRoomResq(DataLiveRoomInfoDailySpecialBean roomResq) {
        this.roomResq = roomResq;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
