/*
 * Describes one drama ranking entry: a rankId, a long diamond total, a rank position, the
 * DataRadioDrama it refers to, and a list of DataLogin users. Three constants name the rank values
 * 1, 2 and 3, and the rest of the class is plain accessors.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataDramaFeeding implements BaseData {

    public static final int RANK_FIRST=1;
    public static final int RANK_SECOND=2;
    public static final int RANK_THIRD=3;

    /**
     * rankId and rank are separate fields with separate setters, and nothing here keeps them in
     * step.
     */
    private int rankId;

    private long totalDiamond;

    private int rank;

    private DataRadioDrama radioDramaResp;

    private List<DataLogin> userResps;

    public int getRankId() {
        return rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public long getTotalDiamond() {
        return totalDiamond;
    }

    public void setTotalDiamond(long totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public DataRadioDrama getRadioDramaResp() {
        return radioDramaResp;
    }

    public void setRadioDramaResp(DataRadioDrama radioDramaResp) {
        this.radioDramaResp = radioDramaResp;
    }

    public List<DataLogin> getUserResps() {
        return userResps;
    }

    public void setUserResps(List<DataLogin> userResps) {
        this.userResps = userResps;
    }
}
