/*
 * Carries a list of DataWorks blocks together with a DataLogin user record in userResp, both
 * stored and returned exactly as set.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataWorksList implements BaseData {

    private List<DataWorks> data;

    private DataLogin userResp;

    public List<DataWorks> getData() {
        return data;
    }

    public void setData(List<DataWorks> data) {
        this.data = data;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }
}
