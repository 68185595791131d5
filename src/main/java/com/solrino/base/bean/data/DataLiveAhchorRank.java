/*
 * Anchor rank entry with a type, a rank, an alert string and a long diamond count; rank and
 * diamond have setters so they can be updated in place.
 */
package com.solrino.base.bean.data;

/**
 * 直播间主播排名
 */
public class DataLiveAhchorRank implements BaseData {
    private int type;
    private int rank;
    private String alert;
    /**
     * A long, so it holds totals beyond the int range; it defaults to 0.
     */
    private long diamond;

    public int getType() {
        return type;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getAlert() {
        return alert;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }
}
