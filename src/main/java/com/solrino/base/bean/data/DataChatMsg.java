/*
 * Stores one chat message as plain fields: an id, text content, an extension object, a creation
 * time and two integer type codes, each read and written through an accessor pair with no logic.
 */
package com.solrino.base.bean.data;

/**
 * 数据-视频对话-消息partner bean类
 */
public class DataChatMsg implements BaseData {

    private long mid;
    private String content;
    private DataChatMsgExtension extension;
    /**
     * The accessors keep the snake_case names, such as getCreate_at, so the field name and the
     * accessor-derived property name match.
     */
    private long create_at;
    private int push_type;
    private int custom_type;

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

    public DataChatMsgExtension getExtension() {
        return extension;
    }

    public void setExtension(DataChatMsgExtension extension) {
        this.extension = extension;
    }

    public int getPush_type() {
        return push_type;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public int getCustom_type() {
        return custom_type;
    }

    public void setCustom_type(int custom_type) {
        this.custom_type = custom_type;
    }

}
