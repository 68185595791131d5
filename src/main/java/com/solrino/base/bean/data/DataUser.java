/*
 * Pairs a DataLogin user record with a DataStaticUserInfo statistics record in one response
 * object, each set and read through its own accessors.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * 用户信息 包括userinfo和statisticinfo
 */
public class DataUser implements BaseData {

    private DataLogin userinfo;
    private DataStaticUserInfo statisticinfo;

    public DataLogin getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(DataLogin userinfo) {
        this.userinfo = userinfo;
    }

    public DataStaticUserInfo getStatisticinfo() {
        return statisticinfo;
    }

    public void setStatisticinfo(DataStaticUserInfo statisticinfo) {
        this.statisticinfo = statisticinfo;
    }

    /**
     * Unlike setUserinfo, this keeps the current userinfo object and passes info to its
     * setUserInfo, so userinfo must already be set or the call throws NullPointerException.
     */
    public void setUserInfo(DataLogin info) {
        userinfo.setUserInfo(info);
    }

    @Override
    public String toString() {
        return "DataUser{" +
                "userinfo=" + userinfo +
                ", statisticinfo=" + statisticinfo +
                '}';
    }
}
