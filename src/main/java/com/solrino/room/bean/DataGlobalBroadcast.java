/*
 * Holder for a site-wide broadcast message, filled by parsing or, through the setters, by local
 * code. prefix and commentAreaContent have no setter, so only parsing can fill them.
 */
package com.solrino.room.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全站广播消息：发送者头像、前缀和内容、高亮关键字（data）、来源直播间.
 */
public class DataGlobalBroadcast implements Serializable {

    private int gender;
    private String headUrl;
    private String prefix;
    private String content;
    /**
     * Typed as ArrayList rather than List; getData and setData hand over the same list object
     * without copying it.
     */
    private ArrayList<String> data;
    private long sourceRoomId;
    private String commentAreaContent;
    /**
     * False unless parsing or setClientMessage sets it.
     */
    private boolean clientMessage;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    public long getSourceRoomId() {
        return sourceRoomId;
    }

    public void setSourceRoomId(long sourceRoomId) {
        this.sourceRoomId = sourceRoomId;
    }

    public String getCommentAreaContent() {
        return commentAreaContent;
    }

    public boolean isClientMessage() {
        return clientMessage;
    }

    public void setClientMessage(boolean clientMessage) {
        this.clientMessage = clientMessage;
    }
}
