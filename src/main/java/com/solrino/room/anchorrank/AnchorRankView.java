/*
 * Receives anchor rankings from the presenter: a current list, or a historical list with its rank
 * type and date.
 */
package com.solrino.room.anchorrank;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataAnchorsRank;

import java.util.List;

public interface AnchorRankView extends RefreshView {

    void showRankList(List<DataAnchorsRank> list);

    void showHistoryRankList(int rankType, String date, List<DataAnchorsRank> list);
}
