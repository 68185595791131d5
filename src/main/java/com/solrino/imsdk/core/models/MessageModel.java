/*
 * A Serializable value object for one chat message: its sender, room, id, content and extension,
 * plus state kept beside them.
 */
package com.solrino.imsdk.core.models;

import java.io.Serializable;

/**
 * A chat message: sender, room, id, content, extension and display state.
 */
public class MessageModel implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1009888898L;

    private UserModel sender;

    private String roomId;

    private long mid;

    private String content;

    /**
     * Java serialization keys on field names, so renaming these snake_case fields also breaks
     * previously stored objects.
     */
    private String msg_extension;

    /** Server "created_at" time, stored as the local time. */
    private long localTime;

    private int msg_behavior;

    private int praise_status;

    private long offset;

    public UserModel getSender() {
        return sender;
    }

    public void setSender(UserModel sender) {
        this.sender = sender;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsg_extension() {
        return msg_extension;
    }

    public void setMsg_extension(String msg_extension) {
        this.msg_extension = msg_extension;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public int getMsg_behavior() {
        return msg_behavior;
    }

    public void setMsg_behavior(int msg_behavior) {
        this.msg_behavior = msg_behavior;
    }

    public void setPraise_status(int praise_status) {
        this.praise_status = praise_status;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
