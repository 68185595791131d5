package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * Payload for the videos of one anime. data stays null if the response has no list.
 */
public class DataAnimeVideoList implements BaseData {

    private List<TimelineItemResp> data;

    public List<TimelineItemResp> getData() {
        return data;
    }

    public void setData(List<TimelineItemResp> data) {
        this.data = data;
    }
}
