/*
 * Holds a list of DataLogin users and a DataLiveRoom. userInfoList has a getter but no setter in
 * this class, so outside code can read the list but cannot replace it.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataLoginList implements BaseData {

    private List<DataLogin> userInfoList;

    private DataLiveRoom livingRoom;

    public List<DataLogin> getUserInfoList() {
        return userInfoList;
    }

    public DataLiveRoom getLivingRoom() {
        return livingRoom;
    }

    public void setLivingRoom(DataLiveRoom livingRoom) {
        this.livingRoom = livingRoom;
    }
}
