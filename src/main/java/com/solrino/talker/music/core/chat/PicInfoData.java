/*
 * Plain data holder for one picture entry: title, cover and link URLs, a start, end and update
 * time, status, duration, kind and sort order. Its getters and setters store and return values as
 * given, with no checks. It implements the shared BaseData type so it can go wherever that type is
 * expected, as in the SparseArray held by PicListHolder.
 */
package com.solrino.talker.music.core.chat;

import com.solrino.base.bean.data.BaseData;

public class PicInfoData implements BaseData {
    /**
     * Numbered constants from -1 to 3; nothing in this class compares a field against them, so
     * their meaning rests with the code that reads the fields.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    private String title;//标题
    private String subtitle;//副标题
    /**
     * Times are raw long values; no unit, zone or ordering between start and end is enforced here.
     */
    private long startTime;//开始时间
    private long endTime;//结束时间
    private long updateTime;//更新时间
    private String coverUrl;//封面图片
    private String linkUrl;//链接
    private int status;//状态
    /**
     * A new object starts with duration and kind at Java's zero default and every String at null.
     */
    private long duration;
    private int kind;

    private int sort; //排序

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
