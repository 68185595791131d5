/*
 * Contract for a refreshable screen that shows a dynamic feed flow and a timeline, replaces or
 * appends timeline pages, toggles refresh and supplies group, user and sort ids.
 */
package com.solrino.group.groupdetail.dynamic;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface DynamicFeedView extends RefreshView {
    void showFeedFlow(DataDynamicFeedFlow feedFlow);

    void showTimeline(List<TimelineItemResp> results);

    void appendTimeline(List<TimelineItemResp> results);

    void setRefreshEnabled(boolean enabled);

    long getGroupId();

    long getUserId();

    int getSortType();
}
