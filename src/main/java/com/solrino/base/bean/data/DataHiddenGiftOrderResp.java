/*
 * A response holding a single long, hiddenLottieId, with a plain getter and setter. The value is 0
 * until it is set.
 */
package com.solrino.base.bean.data;

public class DataHiddenGiftOrderResp implements BaseData {

    private long hiddenLottieId; // 礼物动效id

    public long getHiddenLottieId() {
        return hiddenLottieId;
    }

    public void setHiddenLottieId(long hiddenLottieId) {
        this.hiddenLottieId = hiddenLottieId;
    }
}
