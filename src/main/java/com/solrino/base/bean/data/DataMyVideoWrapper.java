/*
 * Wraps a list of TimelineItemResp entries, which getData returns as stored; it is null when
 * absent.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * 作品列表中的视频列表
 */
public class DataMyVideoWrapper implements BaseData {
    private List<TimelineItemResp> data;

    public List<TimelineItemResp> getData() {
        return data;
    }
}
