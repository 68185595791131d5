/*
 * Holds three diamond totals as long values: one for the user overall, one for works and one for
 * roles. Each total is set on its own, and nothing here checks that the work and role figures add
 * up to the overall total.
 */
package com.solrino.base.bean.data;

public class DataUserRank implements BaseData {

    /*用户钻豆总计*/
    private long totalDiamond;
    /*作品钻豆总计*/
    private long workDiamond;
    /*人设钻豆总计*/
    private long roleDiamond;

    public long getTotalDiamond() {
        return totalDiamond;
    }

    public void setTotalDiamond(long totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    public long getWorkDiamond() {
        return workDiamond;
    }

    public void setWorkDiamond(long workDiamond) {
        this.workDiamond = workDiamond;
    }

    public long getRoleDiamond() {
        return roleDiamond;
    }

    public void setRoleDiamond(long roleDiamond) {
        this.roleDiamond = roleDiamond;
    }
}
