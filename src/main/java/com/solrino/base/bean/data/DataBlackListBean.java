/*
 * Holds one listed user's id, nickname and headPortraitUrl, with getters only.
 */
package com.solrino.base.bean.data;

/**
 * 黑名单中的用户
 */
public class DataBlackListBean implements BaseData {
    private String nickname;
    private String headPortraitUrl;
    private long id;

    public String getNickname() {
        return nickname;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public long getId() {
        return id;
    }
}
