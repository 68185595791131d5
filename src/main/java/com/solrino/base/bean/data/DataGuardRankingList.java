package com.solrino.base.bean.data;

import java.util.List;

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
