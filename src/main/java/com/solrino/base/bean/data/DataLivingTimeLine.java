/*
 * Holds a list of TimelineItemResp items and a more flag for a live timeline section. Both are
 * plain accessors with no logic, and the list is null until set.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * Description: 时间轴
 */

public class DataLivingTimeLine implements BaseData {
    /**
     * 是否跳转直播间时间轴
     */
    private boolean isMore;

    private List<TimelineItemResp> livingRoomList;

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public List<TimelineItemResp> getLivingRoomList() {
        return livingRoomList;
    }

    public void setLivingRoomList(List<TimelineItemResp> livingRoomList) {
        this.livingRoomList = livingRoomList;
    }
}
