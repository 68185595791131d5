/*
 * Holds one contributor's entry: the user as DataLogin, an exp value and a list of timeline items.
 * There are only plain getters and setters, so unset fields stay null, or 0 for exp.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class ContributorRespDetailInfo implements BaseData {
    private long exp;
    private List<TimelineItemResp> dynamic;
    private DataLogin userResp;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public List<TimelineItemResp> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<TimelineItemResp> dynamic) {
        this.dynamic = dynamic;
    }
}
