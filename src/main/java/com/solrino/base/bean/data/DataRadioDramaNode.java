/*
 * Groups update entries under one date node, with a today flag and a colour.
 * getFilterRadioDramaTimeRespList walks the entry list once and writes hasSameTimeBefore and
 * hasSameTimeAfter on each DataRadioDramaTime, so adjacent entries with equal workUpdateTime are
 * linked to each other.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 广播剧更新节点时间
 */
public class DataRadioDramaNode implements BaseData {

    private long dateNode;
    private String dateNodeFormat;
    private int isToday;
    private String color;
    private List<DataRadioDramaTime> radioDramaTimeRespList;


    public long getDateNode() {
        return dateNode;
    }

    public void setDateNode(long dateNode) {
        this.dateNode = dateNode;
    }

    public void setDateNodeFormat(String dateNodeFormat) {
        this.dateNodeFormat = dateNodeFormat;
    }

    public String getDateNodeFormat() {
        return dateNodeFormat;
    }

    public int getIsToday() {
        return isToday;
    }

    public void setIsToday(int isToday) {
        this.isToday = isToday;
    }

    /**
     * True only when isToday is 1.
     */
    public boolean isToday() {
        return isToday == 1;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<DataRadioDramaTime> getRadioDramaTimeRespList() {
        return radioDramaTimeRespList;
    }

    public void setRadioDramaTimeRespList(List<DataRadioDramaTime> radioDramaTimeRespList) {
        this.radioDramaTimeRespList = radioDramaTimeRespList;
    }

    /**
     * Modifies the entries in place and returns the same list object, not a copy; a null or empty
     * list comes back unchanged. Example: update times 100, 100, 200 give entry 0 after=true,
     * entry 1 before=true and after=false, and entry 2 before=false.
     */
    public List<DataRadioDramaTime> getFilterRadioDramaTimeRespList() {
        if (radioDramaTimeRespList != null && radioDramaTimeRespList.size() > 0) {
            int size = radioDramaTimeRespList.size();
            for (int i = 0; i < size; i++) {
                DataRadioDramaTime dataRadioDramaTime = radioDramaTimeRespList.get(i);
                // Null entries are skipped. A null neighbour leaves the matching flag at whatever
                // it held before, so this pass does not reset every flag.
                if (dataRadioDramaTime != null) {
                    long radioDramaTimeWorkUpdate = dataRadioDramaTime.getWorkUpdateTime();
                    // The first entry never has its before flag written and the last never has its
                    // after flag written, so those keep their earlier values, which are false by
                    // default.
                    if (i > 0) {
                        DataRadioDramaTime radioDramaTime = radioDramaTimeRespList.get(i-1);
                        if (radioDramaTime != null) {
                            dataRadioDramaTime.setHasSameTimeBefore(radioDramaTimeWorkUpdate == radioDramaTime.getWorkUpdateTime());
                        }
                    }
                    if (i < size - 1) {
                        DataRadioDramaTime radioDramaTime = radioDramaTimeRespList.get(i+1);
                        if (radioDramaTime != null) {
                            dataRadioDramaTime.setHasSameTimeAfter(radioDramaTimeWorkUpdate == radioDramaTime.getWorkUpdateTime());
                        }
                    }
                }
            }
            // Both returns give back the same list; the size check only decides whether the flag
            // pass runs.
            return radioDramaTimeRespList;
        }
        return radioDramaTimeRespList;
    }
}
