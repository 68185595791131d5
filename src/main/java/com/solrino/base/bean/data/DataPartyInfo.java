/*
 * Group activity record with its status codes, PK options, time window and release types. Most
 * fields are read-only. The setters for id, type, groupId, start and end times and release types
 * let callers adjust the record, and DataPartyInfoRequest.setData copies those same values into a
 * request. Any change made here before that call therefore carries over into the request.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 群组活动
 */
public class DataPartyInfo implements BaseData {
    private int activityStatus;
    private int timelineCount;
    private long id;
    private int checkStatus;
    private int type;
    private List<DataPartyOption> options;
    private String titleUrl;
    /**
     * Kept as an int here, while DataPartyInfoRequest stores groupId as a long; the copy in
     * setData widens it without loss.
     */
    private int groupId;
    private String title;
    /**
     * startTimeLong and endTimeLong are copied unchanged into the request's startTimeStamp and
     * endTimeStamp.
     */
    private long startTimeLong;
    private long endTimeLong;
    private String description;
    private List<DataPartyInfo.ReleaseType> releaseTypeList;

    public int getActivityStatus() {
        return activityStatus;
    }

    public int getTimelineCount() {
        return timelineCount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DataPartyOption> getOptions() {
        return options;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTimeLong() {
        return startTimeLong;
    }

    public void setStartTimeLong(long startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    public long getEndTimeLong() {
        return endTimeLong;
    }

    public void setEndTimeLong(long endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    public String getDescription() {
        return description;
    }

    public List<DataPartyInfo.ReleaseType> getReleaseTypeList() {
        return releaseTypeList;
    }

    public void setReleaseTypeList(List<DataPartyInfo.ReleaseType> releaseTypeList) {
        this.releaseTypeList = releaseTypeList;
    }

    /**
     * Selectable release type: name and id are read-only, while select is the one mutable flag and
     * defaults to false.
     */
    public static class ReleaseType implements BaseData {
        private String name;
        private boolean select;
        private int id;

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getId() {
            return id;
        }
    }
}
