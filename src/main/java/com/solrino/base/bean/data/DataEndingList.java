/*
 * Carries a list of DataNovelEnding entries together with a double collect percentage.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataEndingList implements BaseData {

    private List<DataNovelEnding> resps;

    private double collectPercent;


    public double getCollectPercent() {
        return collectPercent;
    }

    public void setCollectPercent(double collectPercent) {
        this.collectPercent = collectPercent;
    }

    /**
     * The list lives in the field resps and these accessors expose it as the ending list. It is
     * null until set.
     */
    public List<DataNovelEnding> getEndingList() {
        return resps;
    }

    public void setEndingList(List<DataNovelEnding> endingList) {
        this.resps = endingList;
    }
}
