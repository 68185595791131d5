/*
 * Wraps one DataSingleVirtualModel under the property userKneadFaceResp; the getter returns the
 * stored reference, which is null until set.
 */
package com.solrino.base.bean.data;

public class DataRoomVirtualModel implements BaseData {

    private DataSingleVirtualModel userKneadFaceResp;

    public DataSingleVirtualModel getUserKneadFaceResp() {
        return userKneadFaceResp;
    }

    public void setUserKneadFaceResp(DataSingleVirtualModel userKneadFaceResp) {
        this.userKneadFaceResp = userKneadFaceResp;
    }
}
