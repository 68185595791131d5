/*
 * Holds one talker's profile: a dubbing code, a user id, a talker id, a city, a geo position, an
 * avatar URL and a novel id. Each field is set on its own; nothing links the city to the geo value
 * or checks any value on set.
 */
package com.solrino.base.bean.data;

/**
 * 角色（聊天人）相关信息
 */
public class DataTalkerInfo implements BaseData {

    /**
     * 没配音
     */
    public static final int HAS_NO_DUBBING = 0;

    /**
     * 有配音
     */
    public static final int HAS_DUBBING = 1;

    /**
     * Compare this against HAS_NO_DUBBING (0) or HAS_DUBBING (1); the setter passes any other int
     * through unchecked.
     */
    private int dub;

    /**
     * This is a primitive long, so an unset uid reads as 0, whereas the String talkerId reads as
     * null.
     */
    private long uid;

    private String talkerId;    //剪辑选择聊天者id

    private String city; //所属城市

    private GeoData geo; //地址

    private String headPortraitUrl; //用户头像

    /**
     * This is also primitive and is 0 when never set.
     */
    private long novelId; //小说id

    public int getDub() {
        return dub;
    }

    public void setDub(int dub) {
        this.dub = dub;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTalkerId() {
        return talkerId;
    }

    public void setTalkerId(String talkerId) {
        this.talkerId = talkerId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public GeoData getGeo() {
        return geo;
    }

    public void setGeo(GeoData geo) {
        this.geo = geo;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }
}
