/*
 * Holds an anchor's id, headPortraitUrl and nickname, with getters only and no setters.
 */
package com.solrino.base.bean.data;

/**
 * 主播简要信息
 */
public class DataAnchor implements BaseData {
    private long id;
    private String headPortraitUrl;
    private String nickname;

    public long getId() {
        return id;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getNickname() {
        return nickname;
    }
}
