/*
 * Describes one discovery entry that carries a type code, a DataGroup with its timeline items, and
 * a DataPartyInfo activity. The two constants give the codes 0 for a group tag and 1 for an
 * activity, but nothing in the class checks type against which of tagResp or groupActivityResp is
 * set, so readers check getType before choosing a getter. Unlike the other beans here, it does not
 * implement BaseData.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataPartyInfo;

import java.util.List;

public class DataGroupFind {
    public static final int GROUP_TAG_TYPE = 0;
    public static final int GROUP_ACTIVITY_TYPE = 1;

    private DataGroup tagResp;
    private int type;

    private List<GroupFindTimeline> timelineItemRespList;
    private DataPartyInfo groupActivityResp;

    public DataGroup getTagResp() {
        return tagResp;
    }

    public void setTagResp(DataGroup tagResp) {
        this.tagResp = tagResp;
    }

    public List<GroupFindTimeline> getTimelineItemRespList() {
        return timelineItemRespList;
    }

    public void setTimelineItemRespList(List<GroupFindTimeline> timelineItemRespList) {
        this.timelineItemRespList = timelineItemRespList;
    }

    public DataPartyInfo getGroupActivityResp() {
        return groupActivityResp;
    }

    public void setGroupActivityResp(DataPartyInfo groupActivityResp) {
        this.groupActivityResp = groupActivityResp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
