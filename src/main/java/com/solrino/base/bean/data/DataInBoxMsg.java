/*
 * A two-field response bean. If the response omits them, number stays 0 and latestUserInfo stays
 * null, so a zero count can come with no user object at all.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 *
 * 收件箱未读的私信个数及
 *
 */

public class DataInBoxMsg implements BaseData
{
    private DataLogin latestUserInfo;
    private int number;

    public DataLogin getLatestUserInfo() {
        return latestUserInfo;
    }

    public void setLatestUserInfo(DataLogin latestUserInfo) {
        this.latestUserInfo = latestUserInfo;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
