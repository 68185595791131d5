/*
 * Holds a list of timeline items as one BaseData value; the setter keeps the given list itself, so
 * changes to it show through getData.
 */
package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataTimelineList implements BaseData {
    private List<TimelineItemResp> data;

    public List<TimelineItemResp> getData() {
        return data;
    }

    public void setData(List<TimelineItemResp> data) {
        this.data = data;
    }
}
