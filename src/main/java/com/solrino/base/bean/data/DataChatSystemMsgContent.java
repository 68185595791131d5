/*
 * Describes one system notice inside a chat room: a type code, the user and room it concerns, and
 * optional extras. The type holds one of the TYPE_* constants: codes 1 to 12 are room events, and
 * codes 1001 to 1007 are private-chat tips and message updates. An instance is built either with
 * the no-argument constructor plus setters or with the seven-argument constructor, which leaves
 * withdrawMsg unset. isNotShowInAdapterMsg reads the type to pick out onlooker-sync notices.
 */
package com.solrino.base.bean.data;

/**
 * 聊天室系统消息bean
 */
public class DataChatSystemMsgContent implements BaseData {

    /**
     * Fixed serialization id. Changing it makes instances written earlier with Java serialization
     * unreadable.
     */
    private static final long serialVersionUID = -5561561718738021835L;

    /**
     * Room event codes run from 1 to 12 with no gaps. TYPE_TALKER_MATCH_SUCCESS sits among them in
     * the source but belongs to the 1001 range, so every code stays distinct.
     */
    public static final int TYPE_CREATE_CHAT_ROOM = 1;
    public static final int TYPE_NEW_MEMBER = 2;
    public static final int TYPE_KICK_OUT_ROOM = 3;
    public static final int TYPE_MEMBER_EXIT_ROOM = 4;
    public static final int TYPE_OWER_EXIT_ROOM = 5;
    public static final int TYPE_CHANGE_ROOM_NAME = 6;
    public static final int TYPE_TALKER_MATCH_SUCCESS = 1001;
    public static final int TYPE_CHANGE_ROOM_BACKGROUND = 7;
    public static final int TYPE_AUTO_DISSOLUTION_ROOM = 8;
    public static final int TYPE_HUMAN_DISSOLUTION_ROOM = 9;
    public static final int TYPE_CHAT_ROOM_BANNED = 10;
    public static final int TYPE_CHAT_ROOM_LIFT_BAN = 11;
    public static final int TYPE_CHAT_ROOM_SYN_ONLOOKERS = 12;
    /**
     * 私聊每日推荐主播
     */
    public static final int TYPE_TALKER_DAILY_TIPS = 1002;
    /**
     * 私聊 主播关注提示
     */
    public static final int TYPE_TALKER_UNFOLLOW_TIPS = 1003;
    /**
     * 主播未关注提示
     */
    public static final int TYPE_TALKER_UNFOLLOWED_TIPS = 1004;


    /**
     * These continue the 1001 series after TYPE_TALKER_UNFOLLOWED_TIPS (1004) and run up to 1007.
     */
    public static final int TYPE_FRAUD_ALERT = 1005;//反诈骗提示
    public static final int TYPE_UPDATE_ILLEGAL_MSG = 1006;//刷新不合法占位符
    public static final int TYPE_WITHDRAW_MSG = 1007; //撤回消息

    /** 消息类型 Note：1：创建群聊 2：新增成员 3：踢出成员 4：成员离开 5：房主离开 6：修改房间名称 7：修改房间背景 1以下为系统消息 1001匹配成功 */
    private int type;
    /**
     * 相关id
     */
    private long uid;
    /**
     * 名称
     */
    private String nickName;
    /**
     * 聊天室的id
     */
    private long chatRoomId;
    /**
     * 聊天室的背景
     */
    private String chatRoomBg;
    /**
     * 聊天室名称
     */
    private String chatRoomName;
    /**
     * 扩展字段
     */
    private String extContent;

    /**
     * The seven-argument constructor does not set this and toString does not print it; only
     * setWithdrawMsg fills it.
     */
    private DataWithdrawMsg withdrawMsg;

    /**
     * Leaves every field at its Java default, 0 or null, for the setters to fill.
     */
    public DataChatSystemMsgContent() {

    }

    /**
     * Copies the seven arguments into their fields; withdrawMsg stays null.
     */
    public DataChatSystemMsgContent(int type, long uid,String nickName,long chatRoomId,String chatRoomBg,String chatRoomName,String extContent) {
        this.type = type;
        this.uid = uid;
        this.nickName = nickName;
        this.chatRoomId = chatRoomId;
        this.chatRoomBg = chatRoomBg;
        this.chatRoomName = chatRoomName;
        this.extContent =extContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getChatRoomBg() {
        return chatRoomBg;
    }

    public void setChatRoomBg(String chatRoomBg) {
        this.chatRoomBg = chatRoomBg;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getExtContent() {
        return extContent;
    }

    public void setExtContent(String extContent) {
        this.extContent = extContent;
    }

    public DataWithdrawMsg getWithdrawMsg() {
        return withdrawMsg;
    }

    public void setWithdrawMsg(DataWithdrawMsg withdrawMsg) {
        this.withdrawMsg = withdrawMsg;
    }

    @Override
    public String toString() {
        // chatRoomBg and withdrawMsg are not included in the text.
        return "DataChatSystemMsgContent{" +
                "type=" + type +
                ", uid=" + uid +
                ", nickName='" + nickName + '\'' +
                ", chatRoomId=" + chatRoomId +
                ", chatRoomName='" + chatRoomName + '\'' +
                ", extContent='" + extContent + '\'' +
                '}';
    }

    public boolean isNotShowInAdapterMsg(){
        // True only for type 12, TYPE_CHAT_ROOM_SYN_ONLOOKERS. Every other code, including unknown
        // ones, returns false.
        return type == TYPE_CHAT_ROOM_SYN_ONLOOKERS;
    }
}
