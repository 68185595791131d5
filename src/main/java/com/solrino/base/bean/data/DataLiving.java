/*
 * Pairs one live room's info with the feed attributes that come with it: an exclusive flag, an int
 * publish marker, a tag id and abbreviation, and a recommendation source code. All members are
 * plain accessors with no logic.
 */
package com.solrino.base.bean.data;

/**
 * 描述:直播数据
 */
public class DataLiving implements BaseData {

    /**
     * getRoomResp returns this same object. DataLivingRoom.formatLiveRoomInfo writes this entry's
     * recommendSource into it and then places it in its output list.
     */
    private DataLiveRoomInfo roomResp;
    private boolean exclusive;
    private int isIdolPublish;

    private int tagId;

    private String tagAbbr;
    /**
     * 服务端提供，描述推荐来源
     */
    private int recommendSource;


    public int getIsIdolPublish() {
        return isIdolPublish;
    }

    public void setIsIdolPublish(int isIdolPublish) {
        this.isIdolPublish = isIdolPublish;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagAbbr() {
        return tagAbbr;
    }

    public void setTagAbbr(String tagAbbr) {
        this.tagAbbr = tagAbbr;
    }

    public int getRecommendSource() {
        return recommendSource;
    }

    public void setRecommendSource(int recommendSource) {
        this.recommendSource = recommendSource;
    }


    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
    }
}
