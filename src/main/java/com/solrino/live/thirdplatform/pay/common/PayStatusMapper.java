/*
 * Payment provider with no working channel: every payment request is answered through the callback
 * with a FAILED result, and contract signing is only logged. It also offers a static mapper from
 * result code strings to PayStatus.
 */
package com.solrino.live.thirdplatform.pay.common;

import android.app.Activity;

import com.solrino.base.log.AppLog;
import com.solrino.live.thirdplatform.pay.PayCallback;
import com.solrino.live.thirdplatform.pay.PayProvider;
import com.solrino.pay.PayRequest;
import com.solrino.pay.PayResult;

/**
 * 默认支付提供方：把支付方返回的结果码映射为支付状态。
 * 本构建没有可用的支付渠道，发起的支付一律回调“支付不可用”（失败），不会完成支付。
 */
public class PayStatusMapper implements PayProvider {
    private static final String TAG = "PayStatusMapper";
    private static final String NOT_AVAILABLE = "支付不可用";

    /**
     * 结果码：9000 成功，6001 用户取消，6002 网络异常，其余为失败
     */
    public static PayResult.PayStatus map(String code) {
        // Constant-first equals makes a null code fall through to FAILED instead of throwing.
        if ("9000".equals(code)) {
            return PayResult.PayStatus.SUCCESS;
        } else if ("6001".equals(code)) {
            return PayResult.PayStatus.CANCELED;
        } else if ("6002".equals(code)) {
            return PayResult.PayStatus.NETWORK_ERROR;
        }
        return PayResult.PayStatus.FAILED;
    }

    @Override
    public void payRequest(Activity activity, PayRequest payRequest, PayCallback callback) {
        // Answered at once on the calling thread, before this method returns.
        notAvailable(callback);
    }

    @Override
    public void signContract(Activity activity, String jsonString) {
        // There is no callback here, so the log line is the only outcome.
        AppLog.logLiveCommon(TAG, "signContract: " + NOT_AVAILABLE);
    }

    @Override
    public void payOrder(Activity activity, String orderString, PayCallback callback) {
        notAvailable(callback);
    }

    private static void notAvailable(PayCallback callback) {
        AppLog.logLiveCommon(TAG, NOT_AVAILABLE);
        // With a null callback the attempt is only logged.
        if (callback != null) {
            PayResult result = new PayResult();
            result.setStatus(PayResult.PayStatus.FAILED);
            result.setMessage(NOT_AVAILABLE);
            callback.onPayCompleted(result);
        }
    }
}
