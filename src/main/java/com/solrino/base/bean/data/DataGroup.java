/*
 * Holds one group as the client receives it: display text, images, counts, the current user's
 * relation to the group, and nested lists of contributors, related groups, tags, ads and member
 * users. Most members are plain getter and setter pairs over private fields. A few boolean methods
 * turn the 0/1 int flags into yes or no answers by comparing them with the class constants.
 * levelIsOne treats unset or non-positive star levels as one star. tagRespList holds further
 * DataGroup objects, so the type can nest inside itself.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGroup implements BaseData {
    /**
     * Values for groupType: 1 marks a fan group and 0 a theme group. Nothing in this class
     * compares groupType with them, so callers do that.
     */
    public static final int FANS_GROUP_TYPE = 1;//粉丝群
    public static final int THEMEM_GROUP_TYPE = 0;//主题群

    /**
     * The value isAnchorFansGroupMember() counts as membership. Any other stored number reads as
     * not a member.
     */
    public static final int FANS_GROUP_MEMBER = 1;//粉丝团
    /**
     * The value of isCheckIn that means the user has checked in. This class has no boolean method
     * for that flag, so callers compare the raw int with this constant.
     */
    public static final int HAVE_CHECK_IN = 1;

    /**
     * Values stored in starLevel. levelIsOne() uses START_LEVEL_ONE and also counts zero or
     * negative levels as one star.
     */
    public static final int START_LEVEL_ONE = 1;//一星
    public static final int START_LEVEL_TWO = 2;//二星

    /**
     * The shared yes value for three 0/1 flags. isGroupLeader(), isJoinGroup() and isApplyLeader()
     * compare isLeader, isJoin and isApply with it.
     */
    private static final int IS_GROUP_LEADER_OR_JOIN_GROUP = 1;

    private int id;
    private String name;
    private long hotScore;

    private String iconUrl;//群介绍封面图片，首页群分类封面图
    private String coverPic;//群详情顶部封面

    private String groupDesc;//群简介
    /**
     * A plain int. FANS_GROUP_TYPE and THEMEM_GROUP_TYPE are the only values this class defines
     * for it.
     */
    private int groupType;
    private String recommendContent;//推荐语
    private String recommendation;
    private String backGroundPic;//群详情背景图
    private String friendTitle;
    /**
     * A raw 0/1 flag, read as a boolean through isJoinGroup(), which accepts only an exact 1.
     * isLeader below follows the same rule through isGroupLeader().
     */
    private int isJoin;//是否已加群，0:否，1：是
    private int isLeader;//是否是群长，0:否，1：是
    /**
     * Starts at 1, unlike the other flags. A newly constructed object therefore answers
     * isApplyLeader() with true until setIsApply stores another value.
     */
    private int isApply = 1;//是否可以申请群长1:是，0:否
    private String applyGroupLeadLinkUrl;
    private long memberNum;//群成员数量
    /**
     * Only levelIsOne() interprets this value. Any level at or below 0 is treated like
     * START_LEVEL_ONE.
     */
    private int starLevel;//星级
    private int isCheckIn;//是否已群打卡
    /**
     * Stored as an int, set through setIsAnchorFansGroupMember(int), and read back only as a
     * boolean through isAnchorFansGroupMember().
     */
    private int isAnchorFansGroupMember;//当前用户是否粉丝团成员，1:是，0:否
    private UGCClassificationResp themeColor;
    private UGCClassificationResp assistColor;

    private long roomNum;
    /**
     * An int here, while DataGroupInfo keeps its refCount as a long.
     */
    private int refCount;//内容数
    private String hotScheme;//最热相应的跳转scheme
    private List<ContributorRespSimpleInfo> contributorsRespList;
    /**
     * Nested groups of this same type, so each entry can carry its own lists, including its own
     * tagRespList.
     */
    private List<DataGroup> tagRespList;
    /**
     * Related groups held as DataTag items, not as DataGroup objects.
     */
    private List<DataTag> connectGroupResp;//相关联的群
    private List<ContributorRespSimpleInfo> coserContributorsRespList;
    private List<DataAdv> advInfoRespList;
    private List<DataTag> relationTagRespList;
    private List<ContributorRespSimpleInfo> ipContributorsRespList;

    //搜索
    protected int type;//0:群;1:成员
    /**
     * A boolean, unlike the 0/1 int flags above. It is read through isGroup() and written through
     * setGroup(boolean).
     */
    private boolean isGroup;//是否在群里面
    private List<DataLogin> userRespList;//成员信息列表
    private DataLogin groupLeaderUserResp;//群长信息
    private long onlineNum;//在线用户数量
    private long chatRoomNum;//聊天室id
    private DataLogin bindAnchorResp;//关联用户信息
    private DataLogin idolUserResp;//关联偶像信息
    private int unReadMessageCount;
    private DataLogin userResp;//发布者
    private long anchorChatRoomId;

    public List<DataTag> getRelationTagRespList() {
        return relationTagRespList;
    }

    public void setRelationTagRespList(List<DataTag> relationTagRespList) {
        this.relationTagRespList = relationTagRespList;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public String getApplyGroupLeadLinkUrl() {
        return applyGroupLeadLinkUrl;
    }

    public void setApplyGroupLeadLinkUrl(String applyGroupLeadLinkUrl) {
        this.applyGroupLeadLinkUrl = applyGroupLeadLinkUrl;
    }

    /**
     * Turns the int flag into a boolean. A stored 1 gives true, and 0, 2 or any other number gives
     * false. The matching setter takes the raw int, not a boolean.
     */
    public boolean isAnchorFansGroupMember() {
        return isAnchorFansGroupMember == FANS_GROUP_MEMBER;
    }

    public void setIsAnchorFansGroupMember(int isAnchorFansGroupMember) {
        this.isAnchorFansGroupMember = isAnchorFansGroupMember;
    }

    public long getAnchorChatRoomId() {
        return anchorChatRoomId;
    }

    public void setAnchorChatRoomId(long anchorChatRoomId) {
        this.anchorChatRoomId = anchorChatRoomId;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public List<ContributorRespSimpleInfo> getCoserContributorsRespList() {
        return coserContributorsRespList;
    }

    public void setCoserContributorsRespList(List<ContributorRespSimpleInfo> coserContributorsRespList) {
        this.coserContributorsRespList = coserContributorsRespList;
    }

    public List<DataAdv> getAdvInfoRespList() {
        return advInfoRespList;
    }

    public void setAdvInfoRespList(List<DataAdv> advInfoRespList) {
        this.advInfoRespList = advInfoRespList;
    }

    public List<ContributorRespSimpleInfo> getContributorsRespList() {
        return contributorsRespList;
    }

    public void setContributorsRespList(List<ContributorRespSimpleInfo> contributorsRespList) {
        this.contributorsRespList = contributorsRespList;
    }

    public List<ContributorRespSimpleInfo> getIpContributorsRespList() {
        return ipContributorsRespList;
    }

    public void setIpContributorsRespList(List<ContributorRespSimpleInfo> ipContributorsRespList) {
        this.ipContributorsRespList = ipContributorsRespList;
    }

    public List<DataGroup> getTagRespList() {
        return tagRespList;
    }

    public void setTagRespList(List<DataGroup> tagRespList) {
        this.tagRespList = tagRespList;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public DataLogin getIdolUserResp() {
        return idolUserResp;
    }

    public void setIdolUserResp(DataLogin idolUserResp) {
        this.idolUserResp = idolUserResp;
    }

    public DataLogin getBindAnchorResp() {
        return bindAnchorResp;
    }

    public void setBindAnchorResp(DataLogin bindAnchorResp) {
        this.bindAnchorResp = bindAnchorResp;
    }

    public long getChatRoomNum() {
        return chatRoomNum;
    }

    public void setChatRoomNum(long chatRoomNum) {
        this.chatRoomNum = chatRoomNum;
    }

    public long getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(long onlineNum) {
        this.onlineNum = onlineNum;
    }

    public long getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(long roomNum) {
        this.roomNum = roomNum;
    }

    /**
     * These accessors read and write the coverPic field under the name CoverPicUrl. The getter
     * returns the field as stored, which is null until it is set.
     */
    public String getCoverPicUrl() {
        return coverPic;
    }

    public void setCoverPicUrl(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public void setRecommendContent(String recommendContent) {
        this.recommendContent = recommendContent;
    }

    public int getIsLeader() {
        return isLeader;
    }

    public void setIsLeader(int isLeader) {
        this.isLeader = isLeader;
    }

    public DataLogin getGroupLeaderUserResp() {
        return groupLeaderUserResp;
    }

    public void setGroupLeaderUserResp(DataLogin groupLeaderUserResp) {
        this.groupLeaderUserResp = groupLeaderUserResp;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public long getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(long memberNum) {
        this.memberNum = memberNum;
    }

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }

    public void setUserRespList(List<DataLogin> userRespList) {
        this.userRespList = userRespList;
    }


    public long getHotScore() {
        return hotScore;
    }

    public void setHotScore(long hotScore) {
        this.hotScore = hotScore;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getBackGroundPic() {
        return backGroundPic;
    }

    public void setBackGroundPic(String backGroundPic) {
        this.backGroundPic = backGroundPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFriendTitle() {
        return friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    public UGCClassificationResp getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(UGCClassificationResp themeColor) {
        this.themeColor = themeColor;
    }

    public UGCClassificationResp getAssistColor() {
        return assistColor;
    }

    public void setAssistColor(UGCClassificationResp assistColor) {
        this.assistColor = assistColor;
    }

    public List<DataTag> getConnectGroupResp() {
        return connectGroupResp;
    }

    public void setConnectGroupResp(List<DataTag> connectGroupResp) {
        this.connectGroupResp = connectGroupResp;
    }

    public String getGroupBriefIntroduce() {
        return groupBriefIntroduce;
    }

    public void setGroupBriefIntroduce(String groupBriefIntroduce) {
        this.groupBriefIntroduce = groupBriefIntroduce;
    }

    public String getGroupBriefCoverPic() {
        return groupBriefCoverPic;
    }

    public void setGroupBriefCoverPic(String groupBriefCoverPic) {
        this.groupBriefCoverPic = groupBriefCoverPic;
    }

    /**
     * Declared here among the accessors rather than with the other fields. The getters and setters
     * just above read and write them.
     */
    private String groupBriefIntroduce; //群聊简介
    private String groupBriefCoverPic; //群聊封面图

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getIsCheckIn() {
        return isCheckIn;
    }

    public void setIsCheckIn(int isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    /**
     * True when no usable level is stored or the level is one star. A starLevel of 0 or -2 gives
     * true, 1 gives true, and 2 gives false.
     */
    public boolean levelIsOne() {
        return starLevel <= 0 || starLevel == START_LEVEL_ONE;
    }

    public int getRefCount() {
        return refCount;
    }

    public void setRefCount(int refCount) {
        this.refCount = refCount;
    }

    public String getHotScheme() {
        return hotScheme;
    }

    public void setHotScheme(String hotScheme) {
        this.hotScheme = hotScheme;
    }

    /**
     * For example, an isLeader of 1 returns true, while 0 or an unexpected 2 returns false.
     */
    public boolean isGroupLeader() {
        return isLeader == IS_GROUP_LEADER_OR_JOIN_GROUP;
    }

    /**
     * Uses the same comparison with 1 for isJoin, so only an exact 1 counts as joined.
     */
    public boolean isJoinGroup() {
        return isJoin == IS_GROUP_LEADER_OR_JOIN_GROUP;
    }

    /**
     * Reads isApply, which starts at 1. It therefore returns true unless setIsApply has stored a
     * number other than 1.
     */
    public boolean isApplyLeader() {
        return isApply == IS_GROUP_LEADER_OR_JOIN_GROUP;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * The setter is named setGroup while the getter is isGroup(). Both work on the isGroup field.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }
}
