/*
 * Read-only push payload: the DataLiveRoomInfo it refers to, an integer type, an expandInfo
 * string, a task id, a message id and content text.
 */
package com.solrino.base.bean.data;

/**
 * 个推推送消息
 */
public class DataGetuiPushInfo implements BaseData {
    private DataLiveRoomInfo roomInfo;
    private int type;
    /**
     * Kept as a raw string, and this class does no parsing of it.
     */
    private String expandInfo;
    private long taskId;
    /**
     * A long here, unlike DataJPushInfo, which stores its messageId as a String.
     */
    private long messageId;
    private String content;

    public DataLiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public int getType() {
        return type;
    }

    public String getExpandInfo() {
        return expandInfo;
    }

    public long getTaskId() {
        return taskId;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }
}
