/*
 * Describes one entry in a host ranking. It holds identity and portrait fields, score and level
 * numbers, follow and live flags, and several nested objects: watcher portraits, comments, login
 * data, a room, a PK record, a call record and a reward configuration. Every accessor passes its
 * field through unchanged, so no flag is converted, and each list getter returns the stored list
 * itself. toString covers most scalar fields and a few nested ones, for logging.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataAnchorsRank implements BaseData {

    /**
     * Kept as a String, unlike rankWatcherId in DataAnchorsRankWatcher, which is a long.
     */
    private String hostId;

    private String nickName;

    /**
     * 是否正在直播
     */
    private String is_living;

    private String introduction;
    /**
     * 头像Url
     */
    private String portraitUrl;
    /**
     * 头像角标
     */
    private String appPortraitUrl;
    /**
     * 热力值
     */
    private int rankScore;

    /**
     * A raw int with no boolean accessor. The VIP label text is kept separately in vipInfo.
     */
    private int isVip;

    private int level;
    /**
     * VIP用户标识
     */
    private String vipInfo;

    private DataStaticUserInfo statisticInfo;

    /**
     * 是否已关注，1：已关注，0：未关注
     */
    private int is_followed;

    private String tags;

    /**
     * Each watcher entry carries an id and a portrait URL. The getter returns this list itself,
     * not a copy, so caller edits show up here.
     */
    private List<DataAnchorsRankWatcher> rankWatcherInfoList;

    private List<DataComment> commentRespList;

    private DataLogin userResp;

    // topic榜
    private String iconUrl;

    // 排名上升下降
    private int changeRank; // 0-->无变化 正整数-->上升 负整数-->下降

    /**
     * 一句话推荐
     */
    private String recommendReason;

    /**
     * The PK, reward and room objects are nested responses held by reference, and of the three
     * only userPkResp appears in toString.
     */
    private UserPkRespBean userPkResp;
    private DataRewardConfigResp rewardConfigResp;
    private DataLiveRoomInfo roomResp;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

    /**
     * Accessors for communicateResp, whose field is declared further down. Java lets methods use a
     * field declared below them, so the order has no effect.
     */
    public DataRankCall getCommunicateResp() {
        return communicateResp;
    }

    public void setCommunicateResp(DataRankCall communicateResp) {
        this.communicateResp = communicateResp;
    }

    private DataRankCall communicateResp;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTags() {
        return tags;
    }

    public void setStatisticInfo(DataStaticUserInfo statisticInfo) {
        this.statisticInfo = statisticInfo;
    }

    public DataStaticUserInfo getStatisticInfo() {
        return statisticInfo;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns the raw string. No boolean form is offered, unlike the int is_followed, so any text
     * stored here passes through as is.
     */
    public String getIs_living() {
        return is_living;
    }

    public void setIs_living(String is_living) {
        this.is_living = is_living;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getAppPortraitUrl() {
        return appPortraitUrl;
    }

    public void setAppPortraitUrl(String appPortraitUrl) {
        this.appPortraitUrl = appPortraitUrl;
    }

    public int getRankScore() {
        return rankScore;
    }

    public void setRankScore(int rankScore) {
        this.rankScore = rankScore;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * Returns the raw int with no conversion to boolean, so values other than 0 and 1 are passed
     * back unchecked.
     */
    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public List<DataAnchorsRankWatcher> getRankWatcherInfoList() {
        return rankWatcherInfoList;
    }

    public void setRankWatcherInfoList(List<DataAnchorsRankWatcher> rankWatcherInfoList) {
        this.rankWatcherInfoList = rankWatcherInfoList;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * No range check is applied, so any int, however large, passes through as given.
     */
    public int getChangeRank() {
        return changeRank;
    }

    public void setChangeRank(int changeRank) {
        this.changeRank = changeRank;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
    }

    public UserPkRespBean getUserPkResp() {
        return userPkResp;
    }

    public void setUserPkResp(UserPkRespBean userPkResp) {
        this.userPkResp = userPkResp;
    }

    public DataRewardConfigResp getRewardConfigResp() {
        return rewardConfigResp;
    }

    public void setRewardConfigResp(DataRewardConfigResp rewardConfigResp) {
        this.rewardConfigResp = rewardConfigResp;
    }

    /**
     * Leaves out commentRespList, communicateResp, rewardConfigResp and roomResp. userPkResp is
     * printed through its own toString inside quotes, so a null one shows as 'null'.
     */
    @Override
    public String toString() {
        return "DataAnchorsRank{" +
                "hostId='" + hostId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", is_living='" + is_living + '\'' +
                ", introduction='" + introduction + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", appPortraitUrl='" + appPortraitUrl + '\'' +
                ", rankScore=" + rankScore +
                ", isVip=" + isVip +
                ", level=" + level +
                ", vipInfo='" + vipInfo + '\'' +
                ", statisticInfo=" + statisticInfo +
                ", is_followed=" + is_followed +
                ", tags='" + tags + '\'' +
                ", rankWatcherInfoList=" + rankWatcherInfoList +
                ", userResp=" + userResp +
                ", iconUrl='" + iconUrl + '\'' +
                ", changeRank=" + changeRank +
                ", recommendReason='" + recommendReason + '\'' +
                ", userPkResp='" + userPkResp + '\'' +
                '}';
    }
}
