/*
 * Receives the outcome of a payment once a provider finishes.
 */
package com.solrino.live.thirdplatform.pay;

import com.solrino.pay.PayResult;

/**
 * 支付结果回调
 */
public interface PayCallback {
    void onPayCompleted(PayResult result);

}
