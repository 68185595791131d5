/*
 * Result of placing a gift order: the order number, combo gift progress as DataCombinGiftProgress,
 * and a DataHiddenGiftOrderResp. Every getter returns the stored reference, so any part that was
 * never set reads as null.
 */
package com.solrino.base.bean.data;

public class DataGiftOrderResp implements BaseData {

    private String orderNo;

    private DataCombinGiftProgress giftProgressResp;

    // 隐藏礼物下单成功返回数据
    private DataHiddenGiftOrderResp hiddenLottieGiftResp;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public DataCombinGiftProgress getGiftProgressResp() {
        return giftProgressResp;
    }

    public void setGiftProgressResp(DataCombinGiftProgress giftProgressResp) {
        this.giftProgressResp = giftProgressResp;
    }

    public DataHiddenGiftOrderResp getHiddenLottieGiftResp() {
        return hiddenLottieGiftResp;
    }

    public void setHiddenLottieGiftResp(DataHiddenGiftOrderResp hiddenLottieGiftResp) {
        this.hiddenLottieGiftResp = hiddenLottieGiftResp;
    }
}
