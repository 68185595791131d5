/*
 * Describes one live room as a flat mutable bean: ids, time values, price and status codes, media
 * addresses, counters and tag data, each passed through a getter and setter unchanged. Nothing
 * here derives one field from another, so costTime and the start and end times can disagree if the
 * source sends them that way. toString prints every field, quoting the String ones.
 */
package com.solrino.base.bean.data;

/**
 * @Description: 关注和热门的直播房间对象
 */

public class DataRecomdContentRoomResq implements BaseData {


    /**
     * Primary numeric room id; roomIdStr and shortRoomId are held separately, and nothing here
     * keeps the three in step.
     */
    private long roomId;//房间id
    /**
     * Typed as long, the same as roomId, so it holds and compares as a number.
     */
    private long roomIdStr;//房间id
    /**
     * An int, so it holds values only up to 2,147,483,647, a narrower range than the long roomId.
     */
    private int shortRoomId;
    private long uid;//用户id
    private String title;//标题
    /**
     * Two accessor pairs read and write this one field, isIsImmeStart/setIsImmeStart and
     * isImmeStart/setImmeStart, so a change made through either pair is seen by both.
     */
    private boolean isImmeStart;//是否立即开始
    /**
     * createTime, liveStartTime, liveEndTime and actualTime are four separate longs; no code here
     * orders or compares them, so a check such as liveEndTime > liveStartTime must be done by the
     * caller.
     */
    private long createTime;//房间创建时间
    private long liveStartTime;//直播开始时间
    private long liveEndTime;    //直播结束时间
    private long actualTime;//开播时间
    /**
     * Int stored as given with no range check; a negative or zero value passes through unchanged.
     */
    private int price;//房间价格
    /**
     * Values are not defined here; the default 0 is what an unset bean reports.
     */
    private int status;//房间状态
    private String backPic; //背景图片
    /**
     * The default 0 gives the not-recommended value.
     */
    private int ifRecommended; //是否被推荐（0：未推荐，1：已推荐）
    private String recommendedTag; //推荐标
    private String introduce; //简介
    /**
     * The int counters here, such as payNumber, watchNumber, onlineNumber and diamonds, cap at
     * 2,147,483,647; their setters store values as given.
     */
    private int payNumber; //打赏数量（收益）
    private int watchNumber; //观看人数
    private int onlineNumber; //在线人数
    /**
     * Held as a String rather than computed from the start and end times, so its format is
     * whatever the source supplies.
     */
    private String costTime; //直播时长
    private int diamonds;  //直播钻石
    /**
     * Three media addresses are kept side by side; nothing here chooses between videoUrl, pushFlow
     * and offlineVideoUrl or falls back when one is null.
     */
    private String videoUrl;//回放视频地址
    private String pushFlow; //直播流地址
    private String offlineVideoUrl; //转储视频地址
    private int roomCommentNum;//评论数
    private int communicateNumber; //有偿连麦人数
    private int questionNumber; //有偿提问人数
    private int likeCount;  //点赞
    /**
     * A single String with no parsing into separate tags in this class; displayTagId is also a
     * String, kept apart from it.
     */
    private String tags;    //房间标签
    private String displayTagId; //展示标签id
    private int isTop; //精选推荐标识
    /**
     * Room type code stored as given; its values are not defined here.
     */
    private int funcType; //房间类型

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getRoomIdStr() {
        return roomIdStr;
    }

    public void setRoomIdStr(long roomIdStr) {
        this.roomIdStr = roomIdStr;
    }

    public int getShortRoomId() {
        return shortRoomId;
    }

    public void setShortRoomId(int shortRoomId) {
        this.shortRoomId = shortRoomId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same field as isImmeStart(); both getters always return the same value.
     */
    public boolean isIsImmeStart() {
        return isImmeStart;
    }

    public void setIsImmeStart(boolean isImmeStart) {
        this.isImmeStart = isImmeStart;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getActualTime() {
        return actualTime;
    }

    public void setActualTime(long actualTime) {
        this.actualTime = actualTime;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public int getIfRecommended() {
        return ifRecommended;
    }

    public void setIfRecommended(int ifRecommended) {
        this.ifRecommended = ifRecommended;
    }

    public int getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(int payNumber) {
        this.payNumber = payNumber;
    }

    public int getWatchNumber() {
        return watchNumber;
    }

    public void setWatchNumber(int watchNumber) {
        this.watchNumber = watchNumber;
    }

    public int getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isImmeStart() {
        return isImmeStart;
    }

    /**
     * Writes the same field as setIsImmeStart, so the last call of either one wins.
     */
    public void setImmeStart(boolean isImmeStart) {
        this.isImmeStart = isImmeStart;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPushFlow() {
        return pushFlow;
    }

    public void setPushFlow(String pushFlow) {
        this.pushFlow = pushFlow;
    }

    public String getOfflineVideoUrl() {
        return offlineVideoUrl;
    }

    public void setOfflineVideoUrl(String offlineVideoUrl) {
        this.offlineVideoUrl = offlineVideoUrl;
    }

    public int getRoomCommentNum() {
        return roomCommentNum;
    }

    public void setRoomCommentNum(int roomCommentNum) {
        this.roomCommentNum = roomCommentNum;
    }

    public int getCommunicateNumber() {
        return communicateNumber;
    }

    public void setCommunicateNumber(int communicateNumber) {
        this.communicateNumber = communicateNumber;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public String getRecommendedTag() {
        return recommendedTag;
    }

    public void setRecommendedTag(String recommendedTag) {
        this.recommendedTag = recommendedTag;
    }

    public String getDisplayTagId() {
        return displayTagId;
    }

    public void setDisplayTagId(String displayTagId) {
        this.displayTagId = displayTagId;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getFuncType() {
        return funcType;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    /**
     * Fields mostly follow declaration order, with diamonds printed before costTime and likeCount
     * moved to the end. A null String prints as 'null' inside quotes, so it looks the same as the
     * text "null".
     */
    @Override
    public String toString() {
        return "DataRecomdContentRoomResp{" +
                "roomId=" + roomId +
                ", roomIdStr=" + roomIdStr +
                ", shortRoomId=" + shortRoomId +
                ", uid=" + uid +
                ", title='" + title + '\'' +
                ", isImmeStart=" + isImmeStart +
                ", createTime=" + createTime +
                ", liveStartTime=" + liveStartTime +
                ", liveEndTime=" + liveEndTime +
                ", actualTime=" + actualTime +
                ", price=" + price +
                ", status=" + status +
                ", backPic='" + backPic + '\'' +
                ", ifRecommended=" + ifRecommended +
                ", recommendedTag='" + recommendedTag + '\'' +
                ", introduce='" + introduce + '\'' +
                ", payNumber=" + payNumber +
                ", watchNumber=" + watchNumber +
                ", onlineNumber=" + onlineNumber +
                ", diamonds=" + diamonds +
                ", costTime='" + costTime + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", pushFlow='" + pushFlow + '\'' +
                ", offlineVideoUrl='" + offlineVideoUrl + '\'' +
                ", roomCommentNum=" + roomCommentNum +
                ", communicateNumber=" + communicateNumber +
                ", questionNumber=" + questionNumber +
                ", tags='" + tags + '\'' +
                ", displayTagId='" + displayTagId + '\'' +
                ", isTop=" + isTop +
                ", funcType=" + funcType +
                ", likeCount=" + likeCount +
                '}';
    }
}
