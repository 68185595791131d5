/*
 * Splits material categories into two top-level lists, personal and official, and serves as the
 * payload of ResponseNewMaterialSort. Each entry is a UGCNewClassificationResp that can carry one
 * level of child categories.
 */
package com.solrino.makeface.bean;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class NewDataMaterialSort implements BaseData {

    //个人素材列表
    private List<UGCNewClassificationResp> personalStation;
    //官方素材列表
    private List<UGCNewClassificationResp> deviceRoomList;

    public List<UGCNewClassificationResp> getPersonalStation() {
        return personalStation;
    }

    public void setPersonalStation(List<UGCNewClassificationResp> personalStation) {
        this.personalStation = personalStation;
    }


    /**
     * Returns the official material categories, which stay null until setDeviceRoomList is called.
     */
    public List<UGCNewClassificationResp> getDeviceRoomList() {
        return deviceRoomList;
    }

    public void setDeviceRoomList(List<UGCNewClassificationResp> deviceRoomList) {
        this.deviceRoomList = deviceRoomList;
    }
}
