package com.solrino.base.bean.data;

import java.util.List;

public class DataSearchAnchorRankList implements BaseData {
    private List<DataAnchorsRank> data;

    public List<DataAnchorsRank> getData() {
        return data;
    }
}
