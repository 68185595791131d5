/*
 * View contract that receives one complete historical anchor ranking result.
 */
package com.solrino.room.anchorrank;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataHistoryAnchorRankList;

public interface AnchorRankHistoryView extends BaseView {
    void showHistoryRank(DataHistoryAnchorRankList data);
}
