/*
 * Mutable bean implementing BaseData that carries a user's work count, a list of tab entries and a
 * list of timeline items; setters store the given references and getters hand them back unchanged.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataWork implements BaseData {
    private long workCount;
    /**
     * Lists are null until their setters run, so callers should check before iterating.
     */
    private List<DataTabResp> tabList;
    private List<TimelineItemResp> workList;

    public long getWorkCount() {
        return workCount;
    }

    public void setWorkCount(long workCount) {
        this.workCount = workCount;
    }

    public List<DataTabResp> getTabList() {
        return tabList;
    }

    public void setTabList(List<DataTabResp> tabList) {
        this.tabList = tabList;
    }

    public List<TimelineItemResp> getWorkList() {
        return workList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through this bean.
     */
    public void setWorkList(List<TimelineItemResp> workList) {
        this.workList = workList;
    }

    @Override
    public String toString() {
        return "DataWork{" +
                "buyCount=" + workCount +
                ", tabList=" + tabList +
                ", buyList=" + workList +
                '}';
    }
}
