/*
 * A list of DataGuardRanking entries together with a long total diamond count, both read-only.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 守护榜
 */
public class DataGuardRankingList implements BaseData {
    private List<DataGuardRanking> data;
    private long totalDiamond;

    public List<DataGuardRanking> getData() {
        return data;
    }

    public long getTotalDiamond() {
        return totalDiamond;
    }
}
