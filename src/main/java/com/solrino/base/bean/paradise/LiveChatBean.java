/*
 * Carries one live-room chat message along with the sender's profile fields, plus a send status
 * that callers compare against the two status constants declared here. Every member is a public
 * mutable field with no validation, and toString lists every field for logging.
 */
package com.solrino.base.bean.paradise;

import com.solrino.base.bean.data.BaseData;

public class LiveChatBean implements BaseData {
    public static final int CHAT_STATUS_FAILED = -1;//发送状态：失败
    public static final int CHAT_STATUS_SUCCESS = 1;//发送状态：成功
    public int type;
    public String content;
    public long uid;
    public String pic;
    public String name;
    public int level;
    public boolean isManager;
    public String sign;
    public int isUpgrade;
    public String fromRoomId;//来源房间id
    public int vip;//贵族等级
    public int vt;//认证类型
    public boolean isBuyFansGroup;//是否购买粉丝组
    public String fansGroupName;//粉丝组名（亲密值）
    public int gender;//性别
    public int up;//建模使用的字体
    /**
     * 消息的发送状态
     */
    public int status;

    /**
     * String fields are wrapped in single quotes and print as null when unset. A new instance has
     * status 0, which matches neither status constant.
     */
    @Override
    public String toString() {
        return "LiveChatBean{" +
                "type=" + type +
                ", content='" + content + '\'' +
                ", uid=" + uid +
                ", pic='" + pic + '\'' +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", isManager=" + isManager +
                ", sign='" + sign + '\'' +
                ", isUpgrade=" + isUpgrade +
                ", fromRoomId='" + fromRoomId + '\'' +
                ", vip=" + vip +
                ", vt=" + vt +
                ", isBuyFansGroup=" + isBuyFansGroup +
                ", fansGroupName='" + fansGroupName + '\'' +
                ", gender=" + gender +
                ", up=" + up +
                ", status=" + status +
                '}';
    }
}
