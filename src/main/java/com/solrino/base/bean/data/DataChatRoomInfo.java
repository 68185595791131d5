/*
 * Holds one chat room's group details as a plain BaseData bean: server values stay as ints and
 * bytes, and small boolean helpers sit on top of them. The integer flags autoShare, isGuest,
 * isPrivacy, canSpectate, isSilence and isRemind count as on only when they equal 1. The room
 * checks read chatRoomRole and the group checks read groupRole, each against the class constants.
 * memberCount is the only field the class changes itself, through addMemberCount and
 * minusMemberCount, and isAllowJoin compares it with maxCount.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 聊天室-聊天室信息（Group）
 */
public class DataChatRoomInfo implements BaseData {

    /**
     * 透传，由BL层进行ID类型标记；群聊
     */
    public static final byte CHAT_ROOM_GROUP = 0;

    /**
     * 侍守的聊天室
     */
    public static final byte CHAT_ROOM_GUARD = 1;

    /**
     * 透传，由BL层进行ID类型标记；新版聊天室 房主
     */
    public static final byte CHAT_ROOM_OWNER = 1;

    /**
     * 透传，由BL层进行ID类型标记；我的聊天室
     */
    public static final byte CHAT_ROOM_MEMBER = 2;

    /**
     * 聊天室组成员角色 房主
     */
    public static final byte GROUP_ROLE_LEADER = 1;

    /**
     * 聊天室组成员角色 成员
     */
    public static final byte GROUP_ROLE_MEMBER = 2;

    /**
     * Raw share flag. isAutoShare treats only 1 as sharing, so 0 or any other value means no
     * auto-share.
     */
    private int autoShare;
    private String backgroundPic;
    private DataLogin createUser;
    /**
     * isRoomMember and isRoomOwner compare this with the CHAT_ROOM_* constants. The default 0
     * equals CHAT_ROOM_GROUP and passes neither check.
     */
    private byte chatRoomRole;
    /**
     * Compared with GROUP_ROLE_LEADER and GROUP_ROLE_MEMBER. The default 0 matches neither, so
     * isGroupMember is false until a role is set.
     */
    private byte groupRole;
    private long id;
    private int groupId;
    /**
     * Only isAllowJoin reads this limit. If it stays 0, that check is false for any memberCount of
     * 0 or more.
     */
    private int maxCount;
    private String groupName;
    private String name;
    /**
     * The setter stores the given list object and the getter returns that same object, so changes
     * made through either reference show up here.
     */
    private List<Long> leaders;
    private long ownerId;
    private int status;
    private int memberCount;

    /**
     * 是否是热聊或者热群 true:是
     */
    private boolean isHot;

    /**
     * 聊天室类型
     */
    private int chatRoomType;

    /**
     * isGuest==1为荣誉嘉宾
     */
    private int isGuest;

    /**
     * 1为禁言
     */
    private int isSilence;

    /** 是否私密群 1.是 0.否 */
    private int isPrivacy;
    private String question;
    private int onLookerNum;
    private int canSpectate;

    /**
     * 群活动类型
     */
    private int type;

    /**
     * {@link #isRemind()} 传为0时不提醒，传1时提醒
     */
    private int isRemind;

    public int getAutoShare() {
        return autoShare;
    }

    public void setAutoShare(int autoShare) {
        this.autoShare = autoShare;
    }

    /**
     * 是否自动分享 0不分享 1分享
     *
     * @return boolean是否分享
     */
    public boolean isAutoShare() {
        return autoShare == 1;
    }

    public DataChatRoomRule getChatRoomRule() {
        return chatRoomRule;
    }

    public void setChatRoomRule(DataChatRoomRule chatRoomRule) {
        this.chatRoomRule = chatRoomRule;
    }

    //聊天室规则
    private DataChatRoomRule chatRoomRule;

    public int getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }

    public boolean isHonoredGuest() {
        // True only when isGuest is 1, which the field note marks as an honored guest; a value of
        // 2, for example, returns false.
        return isGuest == 1;
    }

    /**
     * The method has the same name as the int field it reads, which Java allows. Only 1 counts as
     * private.
     */
    public boolean isPrivacy() {
        return isPrivacy == 1;
    }

    public int getIsPrivacy() {
        return isPrivacy;
    }

    public void setIsPrivacy(int isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    public int getIsSilence() {
        return isSilence;
    }

    public void setIsSilence(int isSilence) {
        this.isSilence = isSilence;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Only canSpectate == 1 allows spectating; 0 or any other value returns false.
     */
    public boolean canSpectate() {
        return canSpectate == 1;
    }

    public int getCanSpectate() {
        return canSpectate;
    }

    public void setCanSpectate(int canSpectate) {
        this.canSpectate = canSpectate;
    }

    public int getOnLookerNum() {
        return onLookerNum;
    }

    public void setOnLookerNum(int onLookerNum) {
        this.onLookerNum = onLookerNum;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public List<Long> getLeaders() {
        return leaders;
    }

    public void setLeaders(List<Long> leaders) {
        this.leaders = leaders;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public DataLogin getCreateUser() {
        return createUser;
    }

    public void setCreateUser(DataLogin createUser) {
        this.createUser = createUser;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public byte getGroupRole() {
        return groupRole;
    }

    public void setGroupRole(byte groupRole) {
        this.groupRole = groupRole;
    }

    public byte getChatRoomRole() {
        return chatRoomRole;
    }

    public void setChatRoomRole(byte chatRoomRole) {
        this.chatRoomRole = chatRoomRole;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    /**
     * get user role is member or not
     *
     * @return member true
     */
    public boolean isRoomMember() {
        // True for role 1 or 2 and false for role 0 (CHAT_ROOM_GROUP). CHAT_ROOM_OWNER and
        // CHAT_ROOM_GUARD both have the value 1, so a role of 1 passes this check and isRoomOwner
        // whichever constant was used to set it.
        return chatRoomRole == CHAT_ROOM_OWNER || chatRoomRole == CHAT_ROOM_MEMBER;
    }

    /**
     * get chat room role
     *
     * @return room owner
     */
    public boolean isRoomOwner() {
        // Owners are a subset of members: whenever this returns true, isRoomMember also returns
        // true.
        return chatRoomRole == CHAT_ROOM_OWNER;
    }

    /**
     * get group member role
     *
     * @return leader or member
     */
    public boolean isGroupMember() {
        // Leaders count as group members, so whenever isGroupLeader is true this is true as well.
        return groupRole == GROUP_ROLE_LEADER || groupRole == GROUP_ROLE_MEMBER;
    }

    /**
     * get group role
     *
     * @return owner
     */
    public boolean isGroupLeader() {
        return groupRole == GROUP_ROLE_LEADER;
    }

    /**
     * Only 1 means muted, as the field note says; any other value returns false.
     */
    public boolean isSilence() {
        return isSilence == 1;
    }

    public boolean isAllowJoin() {
        // The strict comparison allows one more member only while the room is below its limit.
        // With memberCount 9 and maxCount 10 it returns true; with 10 and 10 it returns false.
        return memberCount < maxCount;
    }

    public void addMemberCount() {
        // Changes the count locally with no cap and never checks maxCount, so the count can pass
        // the limit. For example, 10 of 10 becomes 11, and isAllowJoin stays false.
        memberCount++;
    }

    public void minusMemberCount() {
        // No floor is applied, so a count of 0 becomes -1.
        memberCount--;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public boolean isRemind() {
        // Follows the field note: 1 means remind, and 0 or any other value means no reminder.
        return isRemind == 1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints only the id, names, count, picture, creator, status, roles and hot flag.
        // isPrivacy, isSilence, maxCount and the other flags are left out.
        return "DataChatRoomInfo{"
                + "id=" + id
                + ", groupId=" + groupId
                + ", groupName=" + groupName
                + ", name='" + name + '\''
                + ", memberCount=" + memberCount
                + ", backgroundPic='" + backgroundPic + '\''
                + ", createUser=" + createUser
                + ", status=" + status + ", groupRole=" + groupRole
                + ", chatRoomRole=" + chatRoomRole
                + ", isHot=" + isHot
                + '}';
    }
}
