/*
 * Describes one online garden member: identity, role, chat status, VIP and member type, plus a
 * public coordinate that other code reads and writes directly.
 */
package com.solrino.base.bean.data;

public class DataParadiseMember implements BaseData {

    /**
     * 角色
     */
    private int role = -1;
    private String nickname;
    private String headPortraitUrl;
    private long uid;
    public int m;
    public DataParadisePosition coordinate;
    /**
     * 聊天状态：1=私聊
     */
    private int chatStatus ;
    /**
     * 是否vip
     */
    private int isVip;

    /**
     * 成员类型
     */
    private int memberType;

    public int getChatStatus() {
        return chatStatus;
    }

    /**
     * True only when chatStatus is exactly 1; any other value, including the default 0, counts as
     * not private.
     */
    public boolean isPrivateChat(){
        return chatStatus == 1;
    }

    /**
     * Returns -1 until a role is set or deserialized, since the field starts at -1 rather than 0.
     */
    public int getRole() {
        return role;
    }

    /**
     * sex has a getter but no setter, so it changes only through deserialization or reflection.
     */
    private int sex;

    /**
     * 私聊会话ID
     */
    public long chatUid;

    public String getNickname() {
        return nickname;
    }

    public long getUid() {
        return uid;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getSex() {
        return sex;
    }

    public int getIsVip() {
        return isVip;
    }

    /**
     * isVip is an int, not a boolean; its values are not defined here.
     */
    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }
}
