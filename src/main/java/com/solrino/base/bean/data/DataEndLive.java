/*
 * Groups a flag telling whether a video URL exists, the room's DataLiveRoomInfo and a list of
 * TimelineItemResp entries, and every accessor stores or returns the reference as is.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataEndLive implements BaseData {
    // whether a video URL exists
    private boolean hasVideoUrl;
    // LIVE room information
    private DataLiveRoomInfo roomResp;
    // timeline items
    private List<TimelineItemResp> timelineItemRespList;

    public boolean isHasVideoUrl() {
        return hasVideoUrl;
    }

    public void setHasVideoUrl(boolean hasVideoUrl) {
        this.hasVideoUrl = hasVideoUrl;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
    }

    /**
     * The caller gets the stored list itself, so edits to it change this object; it is null until
     * set.
     */
    public List<TimelineItemResp> getTimelineItemRespList() {
        return timelineItemRespList;
    }

    public void setTimelineItemRespList(List<TimelineItemResp> timelineItemRespList) {
        this.timelineItemRespList = timelineItemRespList;
    }

}
