/*
 * Data payload for a PK result query, holding the current anchor's PK score as an int and a nested
 * UserPkRespBean. Both fields have plain getters and setters; the score defaults to 0 and the bean
 * to null until set.
 */
package com.solrino.room.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.UserPkRespBean;

/**
 * 请求PK接口返回的数据
 */
public class DataPKResult implements BaseData {

    /**
     * 当前主播PK分数
     */
    private int currPkScore;

    private UserPkRespBean userPkResp;

    public int getCurrPkScore() {
        return currPkScore;
    }

    public void setCurrPkScore(int currPkScore) {
        this.currPkScore = currPkScore;
    }

    public UserPkRespBean getUserPkResp() {
        return userPkResp;
    }

    public void setUserPkResp(UserPkRespBean userPkResp) {
        this.userPkResp = userPkResp;
    }

}
