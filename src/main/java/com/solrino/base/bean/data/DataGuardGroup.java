/*
 * Read-only guard group member: the user as a DataLogin, an integer level and a joinTime kept as a
 * string rather than a parsed date.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * 守护团成员
 */
public class DataGuardGroup implements BaseData {
    private DataLogin userResp;
    private int level;
    private String joinTime;

    public DataLogin getUserResp() {
        return userResp;
    }

    public int getLevel() {
        return level;
    }

    public String getJoinTime() {
        return joinTime;
    }
}
