/*
 * Mutable payment outcome: a PayStatus and a message, both null until their setters run; toString
 * prints them as they are.
 */
package com.solrino.pay;

/**
 * 支付结果：状态与提示信息
 */
public class PayResult {

    /**
     * NETWORK_ERROR is kept apart from FAILED.
     */
    public enum PayStatus {
        SUCCESS,
        FAILED,
        CANCELED,
        NETWORK_ERROR
    }

    private PayStatus status;
    private String message;

    public PayStatus getStatus() {
        return status;
    }

    public void setStatus(PayStatus status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "PayResult{status=" + status + ", message='" + message + "'}";
    }
}
