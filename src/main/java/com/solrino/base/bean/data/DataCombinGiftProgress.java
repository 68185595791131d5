/*
 * Holds a single integer, the current progress of a combined gift, through a plain getter and
 * setter.
 */
package com.solrino.base.bean.data;

public class DataCombinGiftProgress implements BaseData {

    private int currentProgress;

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }
}
