/*
 * Visibility setting of a live: a type code and the list of DataLiveRange entries it applies to,
 * both stored as the caller sets them. The list is null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataLiveRangeResult implements BaseData {

    /**
     * 可见范围类型
     */
    private int visibilityType;

    /**
     * 可见范围数据
     */
    private List<DataLiveRange> visibilityList;

    public int getVisibilityType() {
        return visibilityType;
    }

    public void setVisibilityType(int visibilityType) {
        this.visibilityType = visibilityType;
    }

    public List<DataLiveRange> getVisibilityList() {
        return visibilityList;
    }

    public void setVisibilityList(List<DataLiveRange> visibilityList) {
        this.visibilityList = visibilityList;
    }

    /**
     * Prints the list through its own toString, so each DataLiveRange appears as that class
     * formats itself.
     */
    @Override
    public String toString() {
        return "DataLiveRangeResult{" +
                "visibilityType=" + visibilityType +
                ", visibilityList=" + visibilityList +
                '}';
    }
}
