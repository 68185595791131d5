/*
 * Holds one home-feed video entry as BaseVideoData: a type code, topic content, two login records,
 * video content and live room info. The overrides derive the URL, author id and resource id from
 * videoResp and userResp, guarding against null. equals compares entries by video resource id, so
 * two entries for the same video match even when their other fields differ.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataHomeVideo extends BaseVideoData {

    private static final long serialVersionUID = 7294219412704715702L;

    private int dataType;
    private DataVideoTopicContent themeResp;
    private DataLogin userResp;
    private DataHomeVideoContent videoResp;
    private DataLiveRoomInfo roomResp;
    /**
     * A second DataLogin record kept apart from userResp; getAuthorUid reads only userResp.
     */
    private DataLogin userRespExt;

    public DataVideoTopicContent getThemeResp() {
        return themeResp;
    }

    public void setThemeResp(DataVideoTopicContent themeResp) {
        this.themeResp = themeResp;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public DataHomeVideoContent getVideoResp() {
        return videoResp;
    }

    public void setVideoResp(DataHomeVideoContent videoResp) {
        this.videoResp = videoResp;
    }

    public DataLogin getUserRespExt() {
        return userRespExt;
    }

    public void setUserRespExt(DataLogin userRespExt) {
        this.userRespExt = userRespExt;
    }

    @Override
    public String getVideoUrl() {
        // The URL is the video content's file name, or null without videoResp.
        return videoResp != null ? videoResp.getFileName() : null;
    }

    @Override
    public String getLabels() {
        return "";
    }

    @Override
    public long getAuthorUid() {
        // Takes getUid from the login record and returns 0 when userResp is null.
        return userResp != null ? userResp.getUid() : 0;
    }

    /**
     * Equal whenever both items have videoResp and the resource ids match; an item without
     * videoResp is equal only to itself. hashCode is not overridden to match.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;

        // Null or any non-DataHomeVideo argument fails this instanceof check, so result stays
        // false.
        if (object instanceof DataHomeVideo) {
            DataHomeVideo video = (DataHomeVideo) object;
            // Example: two entries whose videoResp ids are both 42 are equal even if their
            // userResp records differ.
            result = (videoResp != null && video.videoResp != null)
                    ? (getVideoResId() == video.getVideoResId())
                    : (this == video);
        }

        return result;
    }

    @Override
    public long getVideoResId() {
        // Returns 0 without videoResp; equals compares ids only after both videoResp fields are
        // non-null.
        return videoResp != null ? videoResp.getId() : 0;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
    }
}
