/*
 * Wraps either a DataRadioDramaTime, or a list of live rooms with a title, as one list item. The
 * filter in DataRadioDramaTimeList uses the no-argument constructor and sets only the time entry.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 广播剧更新时间
 */
public class DataRadioDramaTimeItem implements BaseData {

    private DataRadioDramaTime dataRadioDramaTime;
    private List<DataLiveRoomInfo> liveRoomInfoList;
    private String title;

    public DataRadioDramaTimeItem() {

    }

    /**
     * Leaves dataRadioDramaTime null; nothing here stops both kinds of content from being set on
     * one item.
     */
    public DataRadioDramaTimeItem(List<DataLiveRoomInfo> liveRoomInfoList, String title) {
        this.liveRoomInfoList = liveRoomInfoList;
        this.title = title;
    }

    public DataRadioDramaTime getDataRadioDramaTime() {
        return dataRadioDramaTime;
    }

    public void setDataRadioDramaTime(DataRadioDramaTime dataRadioDramaTime) {
        this.dataRadioDramaTime = dataRadioDramaTime;
    }

    public List<DataLiveRoomInfo> getLiveRoomInfoList() {
        return liveRoomInfoList;
    }

    public void setLiveRoomInfoList(List<DataLiveRoomInfo> liveRoomInfoList) {
        this.liveRoomInfoList = liveRoomInfoList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
