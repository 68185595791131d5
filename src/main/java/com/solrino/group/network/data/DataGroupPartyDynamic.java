/*
 * Holds one group activity's detail together with the timeline entries shown for it, as a plain
 * bean whose setters store the given references and whose getters hand the same references back.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataGroupPartyDynamic implements BaseData {

    /**
     * dynamic : []
     * groupActivityDetail : {}
     */

    private List<TimelineItemResp> dynamic;

    private DataPartyInfo groupActivityDetail;

    /**
     * Returns the stored list itself, so changes made through it show up in this object; it is
     * null unless something has set it.
     */
    public List<TimelineItemResp> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<TimelineItemResp> dynamic) {
        this.dynamic = dynamic;
    }

    public DataPartyInfo getGroupActivityDetail() {
        return groupActivityDetail;
    }

    public void setGroupActivityDetail(DataPartyInfo groupActivityDetail) {
        this.groupActivityDetail = groupActivityDetail;
    }

}
