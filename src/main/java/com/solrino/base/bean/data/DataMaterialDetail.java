/*
 * Pairs a material with the user record, a DataLogin, each reachable through its own getter and
 * setter.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataMaterialDetail implements BaseData {

    /**
     * Pins the serial version used if instances go through Java serialization, instead of one
     * computed from the class shape.
     */
    private static final long serialVersionUID = -2386941397007199558L;

    private DataMaterial materialResp;
    private DataLogin userResp;

    public DataMaterial getMaterialResp() {
        return materialResp;
    }

    public void setMaterialResp(DataMaterial materialResp) {
        this.materialResp = materialResp;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }
}
