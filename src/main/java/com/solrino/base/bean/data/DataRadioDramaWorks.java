/*
 * Holds radio drama results as a mutable bean: a list of timeline items, a count and a filter tab,
 * each stored and returned as given, with toString printing all three.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataRadioDramaWorks implements BaseData {

    private List<TimelineItemResp> radioDramas;

    /**
     * Not derived from radioDramas: setting the list leaves this at its last value, 0 if never
     * set, so it need not equal the list size.
     */
    private int radioDramaCount;

    private DataTabResp filterItem;

    public List<TimelineItemResp> getRadioDramas() {
        return radioDramas;
    }

    public void setRadioDramas(List<TimelineItemResp> radioDramas) {
        this.radioDramas = radioDramas;
    }

    public int getRadioDramaCount() {
        return radioDramaCount;
    }

    public void setRadioDramaCount(int radioDramaCount) {
        this.radioDramaCount = radioDramaCount;
    }

    public DataTabResp getFilterItem() {
        return filterItem;
    }

    public void setFilterItem(DataTabResp filterItem) {
        this.filterItem = filterItem;
    }

    @Override
    public String toString() {
        return "DataRadioDramaWorks{" +
                "radioDramas=" + radioDramas +
                ", radioDramaCount=" + radioDramaCount +
                ", filterItem=" + filterItem +
                '}';
    }
}
