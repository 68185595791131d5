/*
 * Holds two lists of classification entries, one under personalStation and one under
 * deviceRoomList, where each entry can carry a nested child list. Plain getters and setters, no
 * logic.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class NewDataMaterialSort implements BaseData {

    private List<UGCNewClassificationResp> personalStation;
    private List<UGCNewClassificationResp> deviceRoomList;

    public List<UGCNewClassificationResp> getPersonalStation() {
        return personalStation;
    }

    public void setPersonalStation(List<UGCNewClassificationResp> personalStation) {
        this.personalStation = personalStation;
    }

    public List<UGCNewClassificationResp> getDeviceRoomList() {
        return deviceRoomList;
    }

    public void setDeviceRoomList(List<UGCNewClassificationResp> deviceRoomList) {
        this.deviceRoomList = deviceRoomList;
    }
}
