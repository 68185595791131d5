/*
 * Bundles what the private chat screen shows about the other user into one BaseData bean: the user
 * record, a character description, a match value and live-room info. Each part is an independent
 * field with its own getter and setter. Nothing is set at construction, so each part stays null
 * until its setter runs, and readers must allow for any of them being absent.
 */
package com.solrino.im.bean;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMatchValue;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 私聊界面聊天用户界面信息
 */

public class PrivateMsgUserInfo implements BaseData {

    private DataLogin userResp;
    private UserCharacterResp userDescribeResp;
    private DataMatchValue userCloseResp;
    private DataLiveRoomInfo roomResp;

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public UserCharacterResp getUserDescribeResp() {
        return userDescribeResp;
    }

    public void setUserDescribeResp(UserCharacterResp userDescribeResp) {
        this.userDescribeResp = userDescribeResp;
    }

    public DataMatchValue getUserCloseResp() {
        return userCloseResp;
    }

    public void setUserCloseResp(DataMatchValue userCloseResp) {
        this.userCloseResp = userCloseResp;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
    }
}
