/*
 * Holds the essence timeline items. The accessors drop the "List" suffix of the field
 * essenceDynamicList, so callers use getEssenceDynamic and setEssenceDynamic.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataEssenceFeedFlow implements BaseData {

    List<TimelineItemResp> essenceDynamicList;

    public List<TimelineItemResp> getEssenceDynamic() {
        return essenceDynamicList;
    }

    public void setEssenceDynamic(List<TimelineItemResp> essenceDynamicList) {
        this.essenceDynamicList = essenceDynamicList;
    }
    
}
