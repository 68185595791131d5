/*
 * Pairs a contributor's DataLogin user record with an integer exp value; exp defaults to 0 and
 * userResp to null until set.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class ContributorRespSimpleInfo implements BaseData{

    private DataLogin userResp;
    private int exp;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }
}
