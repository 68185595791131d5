/*
 * Read-only PK user record: head portrait URL, nickname, long id, a stealth-state flag and an int
 * gender code; isStealthState() returns false unless the field was set.
 */
package com.solrino.base.bean.data;

/**
 * PK用户信息
 */
public class DataPkUserInfo implements BaseData {
    private String headPortraitUrl;
    private String nickname;
    private long id;
    private boolean stealthState;
    private int gender;

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public long getId() {
        return id;
    }

    public boolean isStealthState() {
        return stealthState;
    }

    public int getGender() {
        return gender;
    }
}
