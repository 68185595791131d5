/*
 * Callbacks the history presenter uses to update the screen: the combined item list, tabs with
 * purchase count, deleted entries and the empty state.
 */
package com.solrino.person.history;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.network.download.DownOptBean;

import java.util.List;

public interface HistoryView extends RefreshView {

    void showItems(List<TimelineItemResp> historyItems);

    void showTabs(List<DataTabResp> tabList, long buyCount);

    void onItemsDeleted(List<DownOptBean> items);

    void showEmptyState(boolean isEmpty);
}
