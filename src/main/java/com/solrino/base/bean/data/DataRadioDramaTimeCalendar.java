/*
 * Describes one calendar point of a radio drama: a raw long date, its preformatted text and a
 * today flag.
 */
package com.solrino.base.bean.data;

/**
 * 广播剧日历点
 */
public class DataRadioDramaTimeCalendar implements BaseData {

    private long dateNode;

    private String dateNodeFormat;

    /**
     * This is stored as an int code and turned into a boolean only by isToday().
     */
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
     * Returns true only for exactly 1; a value of 0, 2 or any other int reads as not today.
     */
    public boolean isToday() {
        return isToday == 1;
    }

    public void setIsToday(int isToday) {
        this.isToday = isToday;
    }
}
