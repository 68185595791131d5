/*
 * Pairs a user record with a topic detail record in one BaseData value, each read and written
 * through its own getter and setter and null until set.
 */
package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataTopicDetail;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 话题详情信息
 */
public class DataTopicDetailInfo implements BaseData {

    private DataLogin userResp;
    private DataTopicDetail themeResp;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public DataTopicDetail getThemeResp() {
        return themeResp;
    }

    public void setThemeResp(DataTopicDetail themeResp) {
        this.themeResp = themeResp;
    }

    /**
     * Prints both parts by calling their own toString methods, so a null part appears as the text
     * null.
     */
    @Override
    public String toString() {
        return "DataTopicDetailInfo{" +
                "userResp=" + userResp +
                ", themeResp=" + themeResp +
                '}';
    }
}
