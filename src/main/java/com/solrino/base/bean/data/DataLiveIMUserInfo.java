/*
 * Bundles a user's IM display extras: a FansGroupInfo, a list of DataIMUserMedal, a list of
 * DataIMAvatarDecorFrame and a DataIMNoble. The fields carry short names while the accessors use
 * long ones, so a field-based mapper such as Gson reads and writes the short keys.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataLiveIMUserInfo implements BaseData{
    
    private FansGroupInfo gi;

    private List<DataIMUserMedal> uml;

    private List<DataIMAvatarDecorFrame> af;

    private DataIMNoble un;

    public FansGroupInfo getFansGroupInfo() {
        return gi;
    }

    public void setFansGroupInfo(FansGroupInfo fansGroupInfo) {
        this.gi = fansGroupInfo;
    }

    public List<DataIMUserMedal> getUserMedalInfoList() {
        return uml;
    }

    public void setUserMedalInfoList(List<DataIMUserMedal> userMedalList) {
        this.uml = userMedalList;
    }

    public List<DataIMAvatarDecorFrame> getAvatarDecorList() {
        return af;
    }

    public void setAvatarDecorList(List<DataIMAvatarDecorFrame> avatarDecorList) {
        this.af = avatarDecorList;
    }

    public DataIMNoble getUserNoble() {
        return un;
    }

    public void setUserNoble(DataIMNoble userNoble) {
        this.un = userNoble;
    }

    /**
     * Prints the short field names, matching the stored keys rather than the accessor names.
     */
    @Override
    public String toString() {
        return "DataLiveIMUserInfo{" +
                "gi=" + gi +
                ", uml=" + uml +
                ", af=" + af +
                ", un=" + un +
                '}';
    }
}
