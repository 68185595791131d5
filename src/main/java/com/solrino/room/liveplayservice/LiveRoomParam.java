/*
 * Holds a request type and a room id; LivePlayDataProvider builds one with TYPE_RETRY to ask its
 * listener for a new token for that room.
 */
package com.solrino.room.liveplayservice;

/**
 * 播放产生的参数
 */

public class LiveRoomParam {

    /**
     * 更新直播间信息
     */
    public static final int TYPE_RETRY = 1;

    public LiveRoomParam(int type, long roomId) {
        this.type = type;
        this.roomId = roomId;
    }

    private int type;
    private long roomId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

}
