/*
 * Wraps a list of ranking boards, each a DataSquareRankInfo with its own entries.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataSquareRankList implements BaseData {
    private List<DataSquareRankInfo> list;

    public List<DataSquareRankInfo> getList() {
        return list;
    }

    public void setList(List<DataSquareRankInfo> list) {
        this.list = list;
    }
}
