/*
 * Refreshable view contract that receives a ranking list to display, with a flag saying whether
 * the list replaces the current contents.
 */
package com.solrino.room.guardranking;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataGuardRanking;

import java.util.List;

/**
 * Description: 守护榜list Fragment 的View
 */
public interface GuardRankingListView extends RefreshView {
    public void showRankingList(List<DataGuardRanking> rankingList, boolean reset);
}
