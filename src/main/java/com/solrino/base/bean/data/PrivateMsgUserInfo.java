/*
 * Bundles four parts of a private-message user view: the login data, the character description, a
 * match value and the live room info. Each part is set by its own setter and stays null until
 * then, so readers should check each one before use.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class PrivateMsgUserInfo implements BaseData {

    /**
     * This is typed as DataLogin from the live network entity package, not from this bean package.
     */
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
