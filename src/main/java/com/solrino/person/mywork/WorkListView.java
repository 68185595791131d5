/*
 * Callbacks through which the presenter hands the page its works, and its tabs with a total count.
 */
package com.solrino.person.mywork;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface WorkListView extends RefreshView {

    void showWorks(List<TimelineItemResp> list);

    void showTabs(List<DataTabResp> tabs, long totalCount);
}
