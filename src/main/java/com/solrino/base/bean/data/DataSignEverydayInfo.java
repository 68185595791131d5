/*
 * Holds one daily check-in response: the streak length, today's value, whether the user has
 * already checked in, display texts, and two lists of ads and check-in content entries. It is a
 * plain holder. The getters return the stored lists themselves rather than copies, so changes made
 * through them show up in this object.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataSignEverydayInfo implements BaseData {
    private int continuousDay;
    private String checkInSubTitle;
    private List<DataAdv> advInfoList;
    /**
     * Exposed through isAlreadyCheckIn rather than a get prefix, as is usual for boolean
     * properties.
     */
    private boolean alreadyCheckIn;
    /**
     * A plain int with no range check; it stays 0 until set.
     */
    private int today;
    private String checkInContent;
    /**
     * Kept apart from the single checkInContent string above; nothing here ties the two together.
     */
    private List<DataCheckInContentResp> checkInContents;
    private String bottomContent;

    public int getContinuousDay() {
        return continuousDay;
    }

    public void setContinuousDay(int continuousDay) {
        this.continuousDay = continuousDay;
    }

    public String getCheckInSubTitle() {
        return checkInSubTitle;
    }

    public void setCheckInSubTitle(String checkInSubTitle) {
        this.checkInSubTitle = checkInSubTitle;
    }

    public List<DataAdv> getAdvInfoList() {
        return advInfoList;
    }

    public void setAdvInfoList(List<DataAdv> advInfoList) {
        this.advInfoList = advInfoList;
    }

    public boolean isAlreadyCheckIn() {
        return alreadyCheckIn;
    }

    public void setAlreadyCheckIn(boolean alreadyCheckIn) {
        this.alreadyCheckIn = alreadyCheckIn;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public String getCheckInContent() {
        return checkInContent;
    }

    public void setCheckInContent(String checkInContent) {
        this.checkInContent = checkInContent;
    }

    public List<DataCheckInContentResp> getCheckInContents() {
        return checkInContents;
    }

    public void setCheckInContents(List<DataCheckInContentResp> checkInContents) {
        this.checkInContents = checkInContents;
    }

    public String getBottomContent() {
        return bottomContent;
    }

    public void setBottomContent(String bottomContent) {
        this.bottomContent = bottomContent;
    }
}
