/*
 * Operations each payment provider implements: paying a structured request or an order string, and
 * signing a contract.
 */
package com.solrino.live.thirdplatform.pay;

import android.app.Activity;

import com.solrino.pay.PayRequest;

/**
 * 支付提供方
 */
public interface PayProvider {
    void payRequest(Activity activity, PayRequest payRequest, PayCallback callback);

    void signContract(Activity activity, String jsonString);

    void payOrder(Activity activity, String orderString, PayCallback callback);
}
