/*
 * Read-only history ranking made of a rank date string and a nested DataRankList whose only
 * content is a list of DataAnchorsRank.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 主播历史榜单
 */
public class DataHistoryAnchorRankList implements BaseData {
    private DataHistoryAnchorRankList.DataRankList rankList;
    private String rankDate;

    public DataHistoryAnchorRankList.DataRankList getRankList() {
        return rankList;
    }

    public String getRankDate() {
        return rankDate;
    }

    /**
     * Static nested wrapper, so the ranks sit one level down and are reached as
     * getRankList().getData().
     */
    public static class DataRankList implements BaseData {
        private List<DataAnchorsRank> data;

        public List<DataAnchorsRank> getData() {
            return data;
        }
    }
}
