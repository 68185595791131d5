/*
 * Routes payment requests from an activity to a provider built by PayProviderFactory, and turns
 * responses that arrive later into PayResult objects for the caller. payWechatJson and
 * signWechatContract use the WeChat provider, and the other pay methods use the default one.
 * Responses come in separately through onWechatResponse or onUriResult. Both report to the
 * callback stored last by payWithOrder, payWithUrl or payWechatJson, so one of those must run
 * first for a result to be delivered.
 */
package com.solrino.live.thirdplatform.pay;

import android.app.Activity;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.solrino.base.log.AppLog;
import com.solrino.pay.PayRequest;
import com.solrino.pay.PayResult;
import com.solrino.live.thirdplatform.pay.common.PayStatusMapper;

/**
 * 支付请求管理，接收支付相关请求，分发给不同的支付提供方进行实际的支付请求，
 * 支付结果通过回调返回给调用者
 */
public final class PayManager {
    private static final String TAG = "PayManager";

    /**
     * Shared by both response handlers. Each of payWithOrder, payWithUrl and payWechatJson
     * overwrites it, and nothing clears it, so the latest caller receives every later response.
     */
    private PayCallback callback;

    private PayManager() {
    }

    private static final class InstanceHolder {
        private static final PayManager INSTANCE = new PayManager();
    }

    public static PayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void payWithRequest(Activity activity, PayRequest request, PayCallback callback) {
        // The callback goes straight to the provider and is not stored, so onWechatResponse and
        // onUriResult do not report to it.
        PayProviderFactory.createDefaultProvider().payRequest(activity, request, callback);
    }

    public void payWithOrder(Activity activity, String orderString, PayCallback callback) {
        this.callback = callback;
        PayProviderFactory.createDefaultProvider().payOrder(activity, orderString, callback);
    }

    public void payWithUrl(Activity activity, String url, PayCallback callback) {
        this.callback = callback;
        PayProviderFactory.createDefaultProvider().signContract(activity, url);
    }

    public void payWechatJson(Activity activity, String JsonStr, PayCallback callback) {
        this.callback = callback;
        // The provider gets no callback, so the WeChat result comes back through onWechatResponse
        // using the stored field.
        PayProviderFactory.createWechatProvider().payOrder(activity, JsonStr, null);
    }

    public void signWechatContract(Activity activity, String Json) {
        PayProviderFactory.createWechatProvider().signContract(activity, Json);
    }

    public void onWechatResponse(PayResp payResp) {
        // Without a stored callback, the response is dropped before a PayResult is built.
        if (callback == null || payResp == null) {
            return;
        }

        PayResult payResult = new PayResult();
        // 微信返回的错误码
        switch (payResp.errCode) {
            case -1:
                payResult.setStatus(PayResult.PayStatus.FAILED);
                payResult.setMessage(payResp.errStr);
                break;
            case 0:
                payResult.setStatus(PayResult.PayStatus.SUCCESS);
                payResult.setMessage(payResp.errStr);
                break;
            case -2:
                payResult.setStatus(PayResult.PayStatus.CANCELED);
                payResult.setMessage(payResp.errStr);
                break;
            case -3:
                payResult.setStatus(PayResult.PayStatus.FAILED);
                payResult.setMessage(payResp.errStr);
                break;
            case -4:
                payResult.setStatus(PayResult.PayStatus.NETWORK_ERROR);
                payResult.setMessage(payResp.errStr);
                break;
            case -5:
                payResult.setStatus(PayResult.PayStatus.NETWORK_ERROR);
                payResult.setMessage(payResp.errStr);
                break;
            default:
                break;
        }
        AppLog.logLiveCommon(TAG, "wechat payResult:" + payResult.toString());
        callback.onPayCompleted(payResult);
    }

    public void onWechatContractResponse(WXOpenBusinessWebview.Resp payResp) {

    }


    public void onUriResult(Uri uri) {
        if (uri == null) {
            return;
        }

        // Each parameter is null when absent from the URI. The code is mapped to a status by
        // PayStatusMapper, and the message is copied as is.
        String code = uri.getQueryParameter("code");
        String message = uri.getQueryParameter("msg");
        PayResult payResult = new PayResult();
        payResult.setStatus(PayStatusMapper.map(code));
        payResult.setMessage(message);
        if (callback != null) {
            callback.onPayCompleted(payResult);
        }
    }
}
