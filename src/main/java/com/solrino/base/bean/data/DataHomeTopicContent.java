/*
 * Holds one topic-content entry as BaseVideoData: a type code, theme, paid flag, author record and
 * content record, each filled through its setter. The BaseVideoData overrides read through
 * contentResp and userResp, so callers get a URL, resource id and author id without checking the
 * nested objects first.
 */
package com.solrino.base.bean.data;

public class DataHomeTopicContent extends BaseVideoData {

    private static final long serialVersionUID = -2124136123218330614L;

    private int dataType;
    private DataTheme themeResp;

    private boolean paid;
    private DataAnchor userResp;

    private DataVideoTopicContent contentResp;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public DataTheme getThemeResp() {
        return themeResp;
    }

    public void setThemeResp(DataTheme themeResp) {
        this.themeResp = themeResp;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public DataAnchor getUserResp() {
        return userResp;
    }

    public void setUserResp(DataAnchor userResp) {
        this.userResp = userResp;
    }

    public DataVideoTopicContent getContentResp() {
        return contentResp;
    }

    public void setContentResp(DataVideoTopicContent contentResp) {
        this.contentResp = contentResp;
    }

    @Override
    public String toString() {
        // The printed form shows only userResp and contentResp; dataType, themeResp and paid do
        // not appear.
        return "DataHomeTopicContent{" +
                "userResp=" + userResp +
                ", contentResp=" + contentResp +
                '}';
    }

    @Override
    public String getVideoUrl() {
        // The URL is the content's play URL, or null while contentResp is unset.
        return contentResp != null ? contentResp.getPlayUrl() : null;
    }
    @Override
    public String getLabels() {
        return "";
    }

    @Override
    public long getAuthorUid() {
        // Returns 0 when userResp is null, and likewise 0 for the resource id below when
        // contentResp is null.
        return userResp != null ? userResp.getId() : 0;
    }

    @Override
    public long getVideoResId() {
        return contentResp != null ? contentResp.getId() : 0;
    }
}
