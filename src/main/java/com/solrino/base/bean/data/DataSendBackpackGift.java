/*
 * Holds an order id and a DataHiddenGiftOrderResp stored under the property hiddenLottieGiftResp;
 * both are plain references and stay null until set.
 */
package com.solrino.base.bean.data;

public class DataSendBackpackGift implements BaseData {

    private DataHiddenGiftOrderResp hiddenLottieGiftResp;

    private String orderId;

    public DataHiddenGiftOrderResp getHiddenLottieGiftResp() {
        return hiddenLottieGiftResp;
    }

    public void setHiddenLottieGiftResp(DataHiddenGiftOrderResp hiddenLottieGiftResp) {
        this.hiddenLottieGiftResp = hiddenLottieGiftResp;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
