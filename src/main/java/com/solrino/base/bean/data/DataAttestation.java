/*
 * Holds one DataLogin object. The field has package access, so classes in the same package can
 * read it without the getter.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataAttestation implements BaseData {
    DataLogin userResp;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }
}
