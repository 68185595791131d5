/*
 * Push payload carrying a room (DataLiveRoomInfo), a user (DataLogin), a nested DataPushInfo, an
 * integer type and subType, an expandInfo string, a String messageId, a long task id and content
 * text. Only roomInfo and messageId have setters, so those two can be filled in or replaced after
 * the object exists.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * 极光推送消息
 */
public class DataJPushInfo implements BaseData {
    private DataLiveRoomInfo roomInfo;
    private DataLogin userInfo;
    /**
     * Held separately from type, and this class applies no rule between the two.
     */
    private int subType;
    private DataPushInfo pushInfo;
    private int type;
    private String expandInfo;
    /**
     * A String here, while DataGetuiPushInfo stores its message id as a long, so the two cannot be
     * compared without conversion.
     */
    private String messageId;
    private long taskId;
    private String content;

    public DataLiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(DataLiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public DataLogin getUserInfo() {
        return userInfo;
    }

    public int getSubType() {
        return subType;
    }

    public DataPushInfo getPushInfo() {
        return pushInfo;
    }

    public int getType() {
        return type;
    }

    public String getExpandInfo() {
        return expandInfo;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getContent() {
        return content;
    }
}
