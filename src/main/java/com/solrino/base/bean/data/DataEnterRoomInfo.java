package com.solrino.base.bean.data;

/**
 * 进入直播间的提示信息
 */
public class DataEnterRoomInfo implements BaseData {
    private String message;
    private int isFollow;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
