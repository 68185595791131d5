/*
 * Wraps a list of ranking users, each a DataStarRank that extends DataLogin.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataStarRankInfo implements BaseData {
    private List<DataStarRank> data;

    public List<DataStarRank> getData() {
        return data;
    }

    public void setData(List<DataStarRank> data) {
        this.data = data;
    }
}
