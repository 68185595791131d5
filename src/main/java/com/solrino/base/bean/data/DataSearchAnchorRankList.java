/*
 * Wraps anchor rank search results as a DataAnchorsRank list, which is null if never filled.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 主播榜搜索结果
 */
public class DataSearchAnchorRankList implements BaseData {
    private List<DataAnchorsRank> data;

    public List<DataAnchorsRank> getData() {
        return data;
    }
}
