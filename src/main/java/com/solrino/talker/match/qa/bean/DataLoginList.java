/*
 * Bundles a list of user login records with one recommended live room.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataLiveRoom;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataLoginList implements BaseData {

    /**
     * 获取随机数据列表（那个给喜欢排行数据源）
     */
    private List<DataLogin> userInfoList;
    /**
     * 推荐房间数据
     */
    private DataLiveRoom livingRoom;

    /**
     * Returns the stored list itself, or null if it was never filled; the class has no setter for
     * it.
     */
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
