/*
 * Wraps rankTabRespList, a list of DataRankTabResp entries held by reference and null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataDramaTabList implements BaseData {

    private List<DataRankTabResp> rankTabRespList;

    public List<DataRankTabResp> getRankTabRespList() {
        return rankTabRespList;
    }

    public void setRankTabRespList(List<DataRankTabResp> rankTabRespList) {
        this.rankTabRespList = rankTabRespList;
    }

}
