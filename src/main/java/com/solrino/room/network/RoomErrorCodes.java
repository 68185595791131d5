package com.solrino.room.network;

/**
 * 直播间接口错误码
 */
public class RoomErrorCodes {

    /**
     * 直播系统异常
     */
    public static final int ERROR_CODE_ROOM = 5006;

}
