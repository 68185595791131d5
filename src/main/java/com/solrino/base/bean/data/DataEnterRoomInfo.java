package com.solrino.base.bean.data;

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
