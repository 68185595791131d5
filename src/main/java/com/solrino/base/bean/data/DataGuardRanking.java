/*
 * One ranked user in a guard list. It carries flat fields (head portrait URL, nickname, uid) and a
 * nested DataLogin userResp, plus a stealth flag, a current-user flag and an integer amount. Only
 * headPortraitUrl and uid have setters.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * 守护榜中的用户
 */
public class DataGuardRanking implements BaseData {
    private String headPortraitUrl;
    /**
     * False by default, and no logic here ties it to the other fields.
     */
    private boolean stealthState;
    private DataLogin userResp;
    /**
     * Stored as given, not computed; this class never compares uid with anything.
     */
    private boolean currentUser;
    private String nickname;
    private int amount;
    private long uid;

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public boolean isStealthState() {
        return stealthState;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public boolean isCurrentUser() {
        return currentUser;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAmount() {
        return amount;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
