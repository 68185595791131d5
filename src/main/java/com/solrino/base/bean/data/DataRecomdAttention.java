/*
 * Carries one host entry as a mutable bean: identity and portrait strings, live status, VIP data,
 * a nested DataStaticUserInfo, follow state, tags, counters and room data. Each field passes
 * through its getter and setter unchanged. The accessors are not grouped in field order, and
 * toString prints every field, quoting the text ones. Nothing here ties the live-status fields
 * together.
 */
package com.solrino.base.bean.data;

/**
 * @Description: 首页关注推荐的对象
 */

public class DataRecomdAttention implements BaseData {

    /**
     * Held as a String while livingRoomId is a long, so lookups that mix the two need explicit
     * conversion.
     */
    private String hostId;//用户id
    private String nickName;//昵称
    /**
     * Stored as text, unlike is_followed which is an int, so checks must compare strings such as
     * "1".equals(getIs_living()); a null value then fails the check instead of throwing.
     */
    private String is_living;//0-没直播，1-直播
    private String introduction;//个人签名
    /**
     * Two portrait fields are kept; nothing here picks between them or falls back from
     * appPortraitUrl to portraitUrl.
     */
    private String portraitUrl;//头像
    private String appPortraitUrl;//app头像
    private int rankScore;
    private int isVip;
    private String vipInfo;
    private DataStaticUserInfo statisticInfo;
    /**
     * Int flag; an unset bean reads 0, which matches the not-followed value given beside it.
     */
    private int is_followed;//是否关注，0-未关注，1-已关注。
    /**
     * Kept as a single String; this class does no splitting into separate tags.
     */
    private String tags;//用户的标签
    private String recommendReason;//推荐理由
    private int liveCount;//直播数量
    private int registerDays;  //注册天数
    private long latestLiveTime;//最近直播时间
    /**
     * Independent of is_living and roomStatus; nothing here clears it when the status changes, so
     * a non-zero id can sit beside a not-live status if the source sends one.
     */
    private long livingRoomId;             //直播中房间id
    /**
     * Its default 0 equals the not-started value listed beside it, so an unset bean reads as not
     * live.
     */
    private int roomStatus; //直播状态 0未开播 1直播中 2视频1v1 3语音1v1 4回放视频

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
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

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public DataStaticUserInfo getStatisticInfo() {
        return statisticInfo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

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

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public int getRegisterDays() {
        return registerDays;
    }

    public void setRegisterDays(int registerDays) {
        this.registerDays = registerDays;
    }

    public long getLatestLiveTime() {
        return latestLiveTime;
    }

    public void setLatestLiveTime(long latestLiveTime) {
        this.latestLiveTime = latestLiveTime;
    }

    public long getLivingRoomId() {
        return livingRoomId;
    }

    public void setLivingRoomId(long livingRoomId) {
        this.livingRoomId = livingRoomId;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    /**
     * Quotes String fields and prints the nested statisticInfo through its own toString, showing
     * null for any unset object.
     */
    @Override
    public String toString() {
        return "DataRecomdAttention{" +
                "hostId='" + hostId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", is_living='" + is_living + '\'' +
                ", introduction='" + introduction + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", appPortraitUrl='" + appPortraitUrl + '\'' +
                ", rankScore=" + rankScore +
                ", isVip=" + isVip +
                ", vipInfo='" + vipInfo + '\'' +
                ", statisticInfo=" + statisticInfo +
                ", is_followed=" + is_followed +
                ", tags='" + tags + '\'' +
                ", recommendReason='" + recommendReason + '\'' +
                ", liveCount=" + liveCount +
                ", registerDays=" + registerDays +
                ", latestLiveTime=" + latestLiveTime +
                ", livingRoomId=" + livingRoomId +
                ", roomStatus=" + roomStatus +
                '}';
    }
}
