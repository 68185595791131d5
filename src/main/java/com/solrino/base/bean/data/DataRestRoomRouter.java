/*
 * Holds the details of one live room as plain get/set pairs with no validation and no derived
 * values: host uid, title, start time, prices, picture, introduction, stream string and topic. The
 * toString output lists every field, including the nested topic through its own toString.
 */
package com.solrino.base.bean.data;

/**
 * 休息室浮层信息
 */
public class DataRestRoomRouter implements BaseData {
    private long roomId;//房间号
    private long uid;//主持人

    private String title;//直播间标题
    /**
     * Stored as a double, while questionFloorPrice below is an int, so the two prices use
     * different numeric types.
     */
    private double price;//边看边聊价格
    /**
     * A raw long; this class does no time or unit conversion.
     */
    private long liveStartTime;//开播时间
    private String backPic;//竖版推荐位图片

    private String introduce;//直播间简介
    /**
     * Kept as a plain string; nothing here parses or checks it.
     */
    private String pushFlow;
    private int questionFloorPrice;//围观提问最低价格
    private DataRoomTopicResp topicResp;// 直播间话题信息

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPushFlow() {
        return pushFlow;
    }

    public void setPushFlow(String pushFlow) {
        this.pushFlow = pushFlow;
    }

    public int getQuestionFloorPrice() {
        return questionFloorPrice;
    }

    public void setQuestionFloorPrice(int questionFloorPrice) {
        this.questionFloorPrice = questionFloorPrice;
    }

    public DataRoomTopicResp getTopicResp() {
        return topicResp;
    }

    public void setTopicResp(DataRoomTopicResp topicResp) {
        this.topicResp = topicResp;
    }

    /**
     * The label in this output reads DataRestRoomBannerInfo rather than this class's own name, so
     * log lines from both classes start with the same prefix.
     */
    @Override
    public String toString() {
        return "DataRestRoomBannerInfo{" +
                "roomId=" + roomId +
                ", uid=" + uid +
                ", title='" + title + '\'' +
                ", price=" + price +
                ", liveStartTime=" + liveStartTime +
                ", backPic='" + backPic + '\'' +
                ", introduce='" + introduce + '\'' +
                ", pushFlow='" + pushFlow + '\'' +
                ", questionFloorPrice=" + questionFloorPrice +
                ", topicResp=" + topicResp +
                '}';
    }
}
