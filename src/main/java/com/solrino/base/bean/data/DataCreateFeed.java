/*
 * Carries two long tip totals for a feed item, the tip count and the serial's total tip amount;
 * both start at 0 and change only through their setters.
 */
package com.solrino.base.bean.data;

public class DataCreateFeed implements BaseData {

    /** 打赏次数 **/
    private long tipCount;

    /** 连载打赏总额 **/
    private long novelTotalTipAmount;

    public long getTipCount() {
        return tipCount;
    }

    public void setTipCount(long tipCount) {
        this.tipCount = tipCount;
    }

    public long getNovelTotalTipAmount() {
        return novelTotalTipAmount;
    }

    public void setNovelTotalTipAmount(long novelTotalTipAmount) {
        this.novelTotalTipAmount = novelTotalTipAmount;
    }
}
