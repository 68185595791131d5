/*
 * Carries one date entry of a radio-drama calendar: a numeric date, its preformatted label, and a
 * today flag stored as an int.
 */
package com.solrino.base.bean;

import com.solrino.base.bean.data.BaseData;

public class DataRadioDramaTimeCalendar implements BaseData {

    private long dateNode;
    private String dateNodeFormat;
    private int isToday;

    public long getDateNode() {
        return dateNode;
    }

    public void setDateNode(long dateNode) {
        this.dateNode = dateNode;
    }

    public String getDateNodeFormat() {
        return dateNodeFormat;
    }

    public void setDateNodeFormat(String dateNodeFormat) {
        this.dateNodeFormat = dateNodeFormat;
    }

    /**
     * Only a stored value of 1 counts as today; 0, 2 or any other number returns false.
     */
    public boolean isToday() {
        return isToday == 1;
    }

    public void setIsToday(int isToday) {
        this.isToday = isToday;
    }
}
