/*
 * Wraps a single DataDramaFeeding under the field radioDramaRankResp, with a plain getter and
 * setter.
 */
package com.solrino.base.bean.data;

public class DataDramaRank implements BaseData {

    private DataDramaFeeding radioDramaRankResp;

    public DataDramaFeeding getRadioDramaRankResp() {
        return radioDramaRankResp;
    }

    public void setRadioDramaRankResp(DataDramaFeeding radioDramaRankResp) {
        this.radioDramaRankResp = radioDramaRankResp;
    }
}
