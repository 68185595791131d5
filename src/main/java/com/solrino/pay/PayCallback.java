/*
 * Payment listener; only onPayResult must be implemented, the others are no-ops.
 */
package com.solrino.pay;

/**
 * 支付结果回调（下单后发起支付的调用方使用）
 */
public interface PayCallback {
    void onPayResult(PayResult result);

    default void onPayStarted() {
    }

    default void onPayError() {
    }
}
