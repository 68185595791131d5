package com.solrino.base.bean.data;

/**
 * 进入直播间的提示信息: the message shown when a user enters, and whether the user follows the
 * anchor (isFollow 1).
 */
public class DataEnterRoomInfo implements BaseData {
    private String message;
    private int isFollow;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isFollow() {
        return isFollow == 1;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
