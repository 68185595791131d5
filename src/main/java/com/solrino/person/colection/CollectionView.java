/*
 * Contract the collection presenter drives: item list, tab list with total count, and removal
 * confirmation, plus the refresh calls inherited from RefreshView.
 */
package com.solrino.person.colection;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface CollectionView extends RefreshView {

    void showItems(List<TimelineItemResp> items);

    void showTabs(List<DataTabResp> tablist, long count);

    void onRemoveSuccess();
}
