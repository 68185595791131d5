/*
 * Mutable data record for a bubble item: names, URLs, start and end time, duration, sort order,
 * type and status. Each field is read and written through plain accessors that store values
 * unchanged.
 */
package com.solrino.room.core.chat;

import com.solrino.base.bean.data.BaseData;

public class BubbleItem implements BaseData {
    /**
     * STATE_NONE is -1 and the other four run from 0 to 3; setStatus accepts any int, so status is
     * not checked against them.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_FIRST = 0;
    public static final int STATE_SECOND = 1;
    public static final int STATE_THIRD = 2;
    public static final int STATE_FOURTH = 3;

    private String name;
    private String subtitle;
    /**
     * startTime, endTime and duration are stored independently; no setter keeps duration equal to
     * endTime minus startTime.
     */
    private long startTime;
    private long endTime;
    private long duration;
    /**
     * url and iconUrl are plain strings, and null is stored as given.
     */
    private String url;
    private String iconUrl;
    private int sortOrder;
    private long createTime;
    private int type;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
