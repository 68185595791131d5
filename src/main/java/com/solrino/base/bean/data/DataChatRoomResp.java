/*
 * Models one chat-room entry in the conversation list and also implements DynamicModel, whose
 * overrides read and write the same fields. The @SerializedName annotation shows that Gson maps
 * JSON onto the fields, matching keys to field names unless a field is renamed. Most methods just
 * return or store a field. The ones with logic turn 0/1 ints into booleans, return 0 from getUid
 * when no user is attached, and build a small JSON payload in getExtraExposureData. The
 * group-activity and god-comment methods have no backing field.
 */
package com.solrino.base.bean.data;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室实体类--会话列表实体
 */
public class DataChatRoomResp implements BaseData, DynamicModel {

    /**
     * Same value 0 as DataChatRoomInfo.CHAT_ROOM_GROUP; together with CHAT_ROOM_GUARD it separates
     * group chats from guard rooms.
     */
    public static final byte CHAT_ROOM_GROUP = 0;

    /**
     * 区分群聊和侍守聊天室
     */
    public static final byte CHAT_ROOM_GUARD = 1;

    private long id;// (long)Note：记录ID（所有类型共享）
    private int type;// (int)Note：动态类型
    /**
     * Stored as a long, wider than the int groupId in DataChatRoomInfo, so copying a large id into
     * that class narrows it.
     */
    private long groupId;// (long)Note：群id

    /**
     * 聊天室的类型
     */
    private int chatRoomType;

    private String dynamicTitle;// (String)Note：动态标题
    private String dynamicDate;// (String)Note：动态时间戳
    private DataGroup groupResp;// (类 DataGroup)Note：群主播信息
    private List<DataTag> tagList;
    private int shareCount;// (int)Note：分享数
    private String commentUserCount;// (String)Note：用户评论数
    private int isFollowed;// (int)Note：是否关注过 0未关注 1关注

    /**
     * 聊天室名称
     */
    private String name;

    /**
     * 是否是热聊或者热群 true:是
     */
    private boolean isHot;

    /**
     * 聊天室成员
     */
    private List<DataLogin> userList;

    /**
     * 聊天室消息
     */
    private List<DataChatMsg> msgList;
    private long createTime;// (long)Note：创建时间
    private long updateTime;// (long)Note：修改时间

    /**
     * 用户信息
     */
    private DataLogin userResp;

    /**
     * 是否私聊
     */
    private int isPrivacy;

    /**
     * 是否可以围观
     */
    private int canSpectate;

    /**
     * 是否在聊天室
     */
    private boolean isBelongToChat;

    private long ownerId;

    /**
     * 聊天室人数
     */
    private int memberCount;

    /**
     * 聊天室背景图
     */
    private String backgroundPic;

    /**
     * Stored as a long while memberCount is an int; no method in this class compares the two.
     */
    private long maxCount;

    /**
     * 0异常；1正常
     */
    private int status;

    // 是否喜欢过 0未操作 1喜欢
    @SerializedName("isLiked")
    private int isLike;

    /**
     * 群活动推荐 1为推荐
     */
    private int ifRecommend;

    /**
     * 推荐标记
     */
    private int isRecommend;

    /**
     * Backing list for the DynamicModel comment accessors. It is separate from the god-comment
     * accessors, which have no field.
     */
    private List<DataComment> commentRespList;

    @Override
    public DataPartyInfo getGroupActivityResp() {
        // Returns null for every instance, so callers reaching this through DynamicModel need to
        // handle null.
        return null;
    }

    @Override
    public List<DataComment> getGodCommentRespList() {
        // Always returns null, whatever setGodCommentRespList was given.
        return null;
    }

    /**
     * Ignores the argument; nothing is stored.
     */
    @Override
    public void setGodCommentRespList(List<DataComment> godComments) {
    }

    /**
     * 是否置顶
     */
    private int isTop;//0否 1是

    public int getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 私聊 */
    public boolean isPrivacy() {
        // Reads the value through getIsPrivacy and treats only 1 as private; 0 or any other value
        // returns false.
        return getIsPrivacy()
                == 1;
    }

    /**
     * Spelled with a capital C, unlike DataChatRoomInfo.canSpectate(). Only a value of 1 returns
     * true.
     */
    public boolean CanSpectate() {
        return getCanSpectate()
                == 1;
    }


    public int getIsPrivacy() {
        return isPrivacy;
    }

    public void setIsPrivacy(int isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    public int getCanSpectate() {
        return canSpectate;
    }

    public void setCanSpectate(int canSpectate) {
        this.canSpectate = canSpectate;
    }

    public int getIfRecommend() {
        return ifRecommend;
    }

    public void setIfRecommend(int ifRecommend) {
        this.ifRecommend = ifRecommend;
    }

    /**
     * getExtraExposureData reads the group id through this getter.
     */
    @Override
    public DataGroup getGroupResp() {
        return groupResp;
    }

    public void setGroupResp(DataGroup groupResp) {
        this.groupResp = groupResp;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public DataLogin getUserResp() {
        return userResp;
    }

    @Override
    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public List<DataLogin> getUserList() {
        return userList;
    }

    public void setUserList(List<DataLogin> userList) {
        this.userList = userList;
    }

    public List<DataChatMsg> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<DataChatMsg> msgList) {
        this.msgList = msgList;
    }

    public boolean isBelongToChat() {
        return isBelongToChat;
    }

    public void setBelongToChat(boolean belongToChat) {
        isBelongToChat = belongToChat;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(long maxCount) {
        this.maxCount = maxCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    @Override
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getCommentUserCount() {
        return commentUserCount;
    }

    public void setCommentUserCount(String commentUserCount) {
        this.commentUserCount = commentUserCount;
    }

    @Override
    public int getIsLike() {
        return isLike;
    }

    @Override
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    @Override
    public int getIsFollowed() {
        return isFollowed;
    }

    @Override
    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    @Override
    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

    /**
     * These fields are declared after their accessors, but field order makes no difference in
     * Java, and Gson maps them like any other field.
     */
    private int likeCount;// (int)Note：赞数
    private int commentCount;

    @Override
    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }

    @Override
    public String getDynamicDate() {
        return dynamicDate;
    }

    public void setDynamicDate(String dynamicDate) {
        this.dynamicDate = dynamicDate;
    }

    @Override
    public List<DataTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<DataTag> tagList) {
        this.tagList = tagList;
    }

    /**
     * Returns the attached user's uid, or 0 when userResp is null. A result of 0 therefore means
     * either no user object or a user whose uid is 0.
     */
    public long getUid() {
        if (userResp != null) {
            return userResp.getUid();
        }
        return 0;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    /**
     * The DynamicModel recommend flag reads isRecommend. ifRecommend is a separate field, used
     * only by getExtraExposureData.
     */
    @Override
    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    /**
     * Builds a new JSON object on each call. ifRecommend is always written, and groupId only when
     * groupResp is present. For example, ifRecommend 1 with a group whose id is 42 gives
     * {"ifRecommend":1,"groupId":42}; with no group it gives {"ifRecommend":1}.
     */
    public JSONObject getExtraExposureData() {
        JSONObject object = new JSONObject();

        try {
            object.put("ifRecommend", ifRecommend);
            if (getGroupResp() != null) {
                // Takes the id from the nested group object, not from this entry's own groupId
                // field.
                object.put("groupId", getGroupResp().getId());
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the object is returned with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }
        return object;
    }
}
