/*
 * Bundles a list of effect resources and a list of timeline effect items with an update time. It
 * does not implement BaseData.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataSetEffectResourceList {
    /**
     * No unit is fixed here; the value is stored and returned unchanged.
     */
    private long updateTime;

    private ArrayList<DataSetEffectResource> resList;

    /**
     * Nothing here links resList entries to data items; each list is stored as given.
     */
    private ArrayList<DataSetEffectItem> data;

    public ArrayList<DataSetEffectResource> getResList() {
        return resList;
    }

    public void setResList(ArrayList<DataSetEffectResource> resList) {
        this.resList = resList;
    }

    public ArrayList<DataSetEffectItem> getData() {
        return data;
    }

    public void setData(ArrayList<DataSetEffectItem> data) {
        this.data = data;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
