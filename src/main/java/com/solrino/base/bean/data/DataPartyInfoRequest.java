/*
 * Request body for creating or editing a group activity. Its fields can be set one by one through
 * the setters, or filled in one step by setData from an existing DataPartyInfo. A setter called
 * after setData overrides the copied value, and calling setData again overwrites earlier setter
 * changes.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 创建/编辑群组活动的请求体
 */
public class DataPartyInfoRequest implements BaseData {
    private List<DataPartyOption> optionStr;
    private int type;
    private long startTimeStamp;
    private long endTimeStamp;
    private String title;
    private String description;
    private String titleUrl;
    private long id;
    private long groupId;
    private List<DataPartyInfo.ReleaseType> releaseType;
    private DataPartyInfo data;

    public List<DataPartyOption> getOptionStr() {
        return optionStr;
    }

    public int getType() {
        return type;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public long getId() {
        return id;
    }

    public long getGroupId() {
        return groupId;
    }

    public List<DataPartyInfo.ReleaseType> getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(List<DataPartyInfo.ReleaseType> releaseType) {
        this.releaseType = releaseType;
    }

    /**
     * Fills the request from the party's info (the form's starting values).
     */
    public void setData(DataPartyInfo data) {
        // The source reference is stored before the null check, so passing null clears it while
        // leaving every previously copied field untouched.
        this.data = data;
        if (data == null) {
            return;
        }
        // Copies field by field. The options and release type lists are assigned by reference,
        // because the getters return the fields directly, so both objects then share the same list
        // instances and a change to one list shows in the other.
        id = data.getId();
        // The int groupId from DataPartyInfo widens into this long field.
        groupId = data.getGroupId();
        type = data.getType();
        title = data.getTitle();
        titleUrl = data.getTitleUrl();
        description = data.getDescription();
        // Field names differ between the two classes: startTimeLong becomes startTimeStamp,
        // endTimeLong becomes endTimeStamp, options becomes optionStr and releaseTypeList becomes
        // releaseType.
        startTimeStamp = data.getStartTimeLong();
        endTimeStamp = data.getEndTimeLong();
        optionStr = data.getOptions();
        releaseType = data.getReleaseTypeList();
    }
}
