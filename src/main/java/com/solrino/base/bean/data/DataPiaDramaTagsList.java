/*
 * Holds three independent tag lists, normal, time and type, each with a plain getter and setter
 * and no default, so any of them can be null.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPiaDramaTagsList implements BaseData {

    private List<DataPiaDramaTagInfo> normal;
    private List<DataPiaDramaTagInfo> time;
    private List<DataPiaDramaTagInfo> type;

    public List<DataPiaDramaTagInfo> getNormal() {
        return normal;
    }

    public void setNormal(List<DataPiaDramaTagInfo> normal) {
        this.normal = normal;
    }

    public List<DataPiaDramaTagInfo> getTime() {
        return time;
    }

    public void setTime(List<DataPiaDramaTagInfo> time) {
        this.time = time;
    }

    public List<DataPiaDramaTagInfo> getType() {
        return type;
    }

    public void setType(List<DataPiaDramaTagInfo> type) {
        this.type = type;
    }
}
