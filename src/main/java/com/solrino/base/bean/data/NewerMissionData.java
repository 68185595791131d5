/*
 * Wraps the novice missions returned together. Each NoviceMissionData entry holds one mission's
 * type, status and progress.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class NewerMissionData implements BaseData {
    private List<NoviceMissionData> missionResp;

    public List<NoviceMissionData> getMissionResp() {
        return missionResp;
    }

    public void setMissionResp(List<NoviceMissionData> missionResp) {
        this.missionResp = missionResp;
    }
}
