/*
 * Wraps one DataPlayerPkInfo record; getUserPkResp returns null until setUserPkResp supplies one.
 */
package com.solrino.base.bean.data;

public class DataGetPkInfo implements BaseData {

    private DataPlayerPkInfo userPkResp;

    public DataPlayerPkInfo getUserPkResp() {
        return userPkResp;
    }

    public void setUserPkResp(DataPlayerPkInfo userPkResp) {
        this.userPkResp = userPkResp;
    }
}
