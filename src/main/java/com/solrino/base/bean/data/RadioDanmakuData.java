/*
 * One bullet comment on an on-demand audio item: its ids, business type, playback position, text,
 * creation time and whether the current user sent it. The TYPE_ constants give business codes for
 * radio drama and singing disc, each with a set variant.
 */
package com.solrino.base.bean.data;

public class RadioDanmakuData implements BaseData{

    private long danmakuId;
    private long radioDramaSetId;//点播ID
    /**
     * Matching constants are defined below: 105 and 108 for radio drama, 106 and 109 for singing
     * disc.
     */
    private int bizType;
    private long relativeTime;// -> 相对时间， 计算时间 试听的话时长10实际为 10 * 10
    private String content; // 弹幕内容
    private long createTime; // 创建时间
    private boolean myselfSend; //  true 自己的弹幕， false,别人发的弹幕
    // 点播弹幕
    public static final int TYPE_RADIO_DRAMA = 105;
    /**
     * Each set code is its base code plus 3: 105 becomes 108 and 106 becomes 109.
     */
    public static final int TYPE_RADIO_DRAMA_SET = 108;

    // 夜听歌弹幕
    public static final int TYPE_SINGING_DISC = 106;
    public static final int TYPE_SINGING_DISC_SET = 109;

    public long getDanmakuId() {
        return danmakuId;
    }

    public void setDanmakuId(long danmakuId) {
        this.danmakuId = danmakuId;
    }

    public long getRadioDramaSetId() {
        return radioDramaSetId;
    }

    public void setRadioDramaSetId(long radioDramaSetId) {
        this.radioDramaSetId = radioDramaSetId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public long getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(long relativeTime) {
        this.relativeTime = relativeTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isMyselfSend() {
        return myselfSend;
    }

    public void setMyselfSend(boolean myselfSend) {
        this.myselfSend = myselfSend;
    }
}
