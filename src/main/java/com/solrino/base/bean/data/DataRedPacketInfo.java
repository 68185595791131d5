/*
 * Live room red packet record: display text, the sender's avatar, name and uid, and the room id.
 * Only id has a setter, so it is the one field callers can overwrite after the object is filled.
 */
package com.solrino.base.bean.data;

/**
 * 直播间红包
 */
public class DataRedPacketInfo implements BaseData {
    private String sendRedPacketText;
    private long id;
    private String userHeadPortraitUrl;
    private String userName;
    private long uid;
    private long roomId;

    public String getSendRedPacketText() {
        return sendRedPacketText;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserHeadPortraitUrl() {
        return userHeadPortraitUrl;
    }

    public String getUserName() {
        return userName;
    }

    public long getUid() {
        return uid;
    }

    public long getRoomId() {
        return roomId;
    }
}
