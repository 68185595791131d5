/*
 * Describes one talker user: the account uid, the string talker id, the city and geo position, the
 * avatar URL, the novel they authored, and whether they have dubbing. DataTalkerInfoWrap holds one
 * of these as its talkerUser.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.GeoData;

public class DataTalkerInfo implements BaseData {
    private long uid; //用户id
    private String talkerId; // id唯一标识
    private String city; // 所在城
    private GeoData geo; // 地理位置信息
    private String headPortraitUrl; //头像url
    private long novelId; //用户作品id
    /**
     * Compare against HAS_DUBBING and HAS_NO_DUBBING, declared at the end of the class. Any other
     * value matches neither constant.
     */
    private int dub; // 用户是否有配音 0：无，1：有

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

    /**
     * The two dub values. Only 1 counts as having dubbing, and a new object starts at 0.
     */
    public static final int HAS_NO_DUBBING = 0; //用户无配音
    public static final int HAS_DUBBING = 1; //用户有配音
}
