/*
 * Describes one scheduled update: the drama it belongs to, the episode title, the update time both
 * as a raw number and as preformatted text, and two neighbour flags. The grouping passes in
 * DataRadioDramaNode and DataRadioDramaTimeList compare the raw workUpdateTime with ==; the
 * formatted strings are only stored.
 */
package com.solrino.base.bean.data;

/**
 * 广播剧更新时间
 */
public class DataRadioDramaTime implements BaseData {

    private long id;
    private String color;
    private long dateNode;
    private String dateNodeFormat;
    /**
     * Neighbour equality is exact, so two times that differ by even one unit count as different.
     */
    private long workUpdateTime;
    private String workUpdateTimeFormat;
    private String updateSetTitle;
    private long createTime;
    private long updateTime;
    /**
     * Full drama record for this entry; it is null until set.
     */
    private DataRadioDrama radioDramaResp;

    /**
     * No field here fills these flags; the neighbour passes set them, and they are false until one
     * of those passes runs.
     */
    private boolean hasSameTimeBefore;
    private boolean hasSameTimeAfter;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public long getDateNode() {
        return dateNode;
    }

    public void setDateNode(long dateNode) {
        this.dateNode = dateNode;
    }

    public long getWorkUpdateTime() {
        return workUpdateTime;
    }

    /**
     * Takes a boxed Long that is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setWorkUpdateTime(Long workUpdateTime) {
        this.workUpdateTime = workUpdateTime;
    }

    public String getUpdateSetTitle() {
        return updateSetTitle;
    }

    public void setUpdateSetTitle(String updateSetTitle) {
        this.updateSetTitle = updateSetTitle;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public DataRadioDrama getRadioDramaResp() {
        return radioDramaResp;
    }

    public void setRadioDramaResp(DataRadioDrama radioDramaResp) {
        this.radioDramaResp = radioDramaResp;
    }

    /**
     * hasSameTimeBefore() and hasSameTimeAfter() read the flags written by the neighbour passes,
     * and their names have no get or is prefix.
     */
    public boolean hasSameTimeBefore() {
        return hasSameTimeBefore;
    }

    public void setHasSameTimeBefore(boolean hasSameTimeBefore) {
        this.hasSameTimeBefore = hasSameTimeBefore;
    }

    public boolean hasSameTimeAfter() {
        return hasSameTimeAfter;
    }

    public void setHasSameTimeAfter(boolean hasSameTimeAfter) {
        this.hasSameTimeAfter = hasSameTimeAfter;
    }

    public String getDateNodeFormat() {
        return dateNodeFormat;
    }

    public void setDateNodeFormat(String dateNodeFormat) {
        this.dateNodeFormat = dateNodeFormat;
    }

    public String getWorkUpdateTimeFormat() {
        return workUpdateTimeFormat;
    }

    public void setWorkUpdateTimeFormat(String workUpdateTimeFormat) {
        this.workUpdateTimeFormat = workUpdateTimeFormat;
    }
}
