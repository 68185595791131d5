/*
 * Wraps a list of DataHomeAnchorRankInfo ranking blocks as a single BaseData object with plain
 * accessors.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeAnchorNewRankInfo implements BaseData {
    private List<DataHomeAnchorRankInfo> list;

    public List<DataHomeAnchorRankInfo> getList() {
        return list;
    }

    public void setList(List<DataHomeAnchorRankInfo> list) {
        this.list = list;
    }
}
