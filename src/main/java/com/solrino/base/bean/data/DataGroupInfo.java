/*
 * Carries a summary of one group for lists and home screen blocks: name, images, description,
 * heat, member and content counts, the current user's join and leader flags, the leader and recent
 * member users, tags and a theme color. Besides plain accessors, it exposes isJoin() and
 * isLeader() as booleans by comparing the int flags with 1. It implements the exposure methods by
 * reporting the group id as the content id, no extra data and business type 0. hashCode is simply
 * the id.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import org.json.JSONObject;

public class DataGroupInfo implements BaseExposureData {

    /**
     * The group id. It is also the hash code and, widened to long, the exposure content id.
     */
    private int id;
    private long refCount;//当前该频道内容总数

    private String name;//群名称
    private String coverPic;
    private String iconUrl;

    private String groupDesc;//群简介
    private String friendTitle;
    private String recommendation;//推荐语

    private long hotScore;// 群热度
    private int isJoin; // 0:未加群;1:已加群
    private long memberNum; // 群成员数
    private int isLeader; //  当前用户是否是群长，0:否，1：是
    private long contentCount; // 群聊内容总数
    private String recommendContent;
    private DataLogin groupLeaderUserResp; // 群长信息
    private List<DataLogin> userRespList; // 最新加入的成员头像
    private UGCClassificationResp themeColor; // 主题色

    // 首页标签
    private List<DataTag> relationTagRespList;

    /**
     * Action codes for joining or leaving a group. They share numbers with the state codes below,
     * so 0 means join as an action but not joined as a state.
     */
    public static final int JOIN_TYPE_JOIN = 0; // 加群
    public static final int JOIN_TYPE_DROP_OUT = 1; // 退群

    /**
     * State values for isJoin. isJoin() returns true only for 1, the same number as
     * JOIN_TYPE_JOINED.
     */
    public static final int JOIN_TYPE_NOT_JOINED = 0; // 未加入群
    public static final int JOIN_TYPE_JOINED = 1; // 已加入组

    public long getRefCount() {
        return refCount;
    }

    public void setRefCount(long refCount) {
        this.refCount = refCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    /**
     * Despite the name, this returns groupLeaderUserResp, and setUserResp writes that same field.
     */
    public DataLogin getUserResp() {
        return groupLeaderUserResp;
    }

    public void setUserResp(DataLogin groupLeaderUserResp) {
        this.groupLeaderUserResp = groupLeaderUserResp;
    }

    /**
     * Reads and writes memberNum under the name MemberCount.
     */
    public long getMemberCount() {
        return memberNum;
    }

    public void setMemberCount(long memberNum) {
        this.memberNum = memberNum;
    }

    public long getHotScore() {
        return hotScore;
    }

    public void setHotScore(long hotScore) {
        this.hotScore = hotScore;
    }

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }

    public void setUserRespList(List<DataLogin> userRespList) {
        this.userRespList = userRespList;
    }

    /**
     * The Desc accessors read and write groupDesc.
     */
    public String getDesc() {
        return groupDesc;
    }

    public void setDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    /**
     * For example, an isJoin of 1 gives true, 0 gives false, and any other number also gives
     * false.
     */
    public boolean isJoin() {
        return isJoin == 1;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public int getIsLeader() {
        return isLeader;
    }

    /**
     * Follows the same rule as isJoin(): true only when isLeader is exactly 1.
     */
    public boolean isLeader() {
        return isLeader == 1;
    }

    public void setIsLeader(int isLeader) {
        this.isLeader = isLeader;
    }

    public long getContentCount() {
        return contentCount;
    }

    public void setContentCount(long contentCount) {
        this.contentCount = contentCount;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public void setRecommendContent(String recommendContent) {
        this.recommendContent = recommendContent;
    }

    public String getFriendTitle() {
        return friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public List<DataTag> getRelationTagRespList() {
        return relationTagRespList;
    }

    public void setRelationTagRespList(List<DataTag> relationTagRespList) {
        this.relationTagRespList = relationTagRespList;
    }

    public UGCClassificationResp getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(UGCClassificationResp themeColor) {
        this.themeColor = themeColor;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public long getContentId() {
        return id;
    }

    @Override
    public JSONObject getExtraExpData() {
        return null;
    }

    @Override
    public int getBizType() {
        return 0;
    }
}
