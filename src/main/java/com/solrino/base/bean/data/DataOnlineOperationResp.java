/*
 * Wraps a list of timeline items held under the field name dynamic, with a plain getter and
 * setter.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataOnlineOperationResp implements BaseData {
    private List<TimelineItemResp> dynamic;

    public List<TimelineItemResp> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<TimelineItemResp> dynamic) {
        this.dynamic = dynamic;
    }
}
