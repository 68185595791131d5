/*
 * Carries the result of a payment order: a status code as text, a URL, the payment parameters, the
 * order number, a first-pay text and a free-pay flag that isFreePay reads as a boolean.
 */
package com.solrino.base.bean.data;

public class DataOrder implements BaseData {
    // 1完成支付，2取消支付，3支付超时，4支付确认中
    private String payStatus;
    private String url;
    // 支付参数(支付成功后为充值卡密)
    private String payParams;
    // 订单号
    private String orderNo;
    private String firstPayText;
    // 是否免密支付
    private int isFreePay;

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getPayParams() {
        return payParams;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getFirstPayText() {
        return firstPayText;
    }

    public void setFirstPayText(String firstPayText) {
        this.firstPayText = firstPayText;
    }

    /**
     * Only 1 counts as free pay; the class offers no getter for the raw int.
     */
    public boolean isFreePay() {
        return isFreePay == 1;
    }

    public void setIsFreePay(int isFreePay) {
        this.isFreePay = isFreePay;
    }

    @Override
    public String toString() {
        // Covers every field except isFreePay, each wrapped in single quotes.
        return "DataOrder{" +
                "payStatus='" + payStatus + '\'' +
                ", url='" + url + '\'' +
                ", payParams='" + payParams + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", firstPayText='" + firstPayText + '\'' +
                '}';
    }
}
