/*
 * Wraps the CMCC AuthnHelper SDK for the two carrier login steps. requestPhoneNumber fetches the
 * phone number and reports it through the PreCodeCallback given at construction. requestToken
 * fetches the login token into a listener the caller supplies. The shared tokenListener turns the
 * SDK's JSON into onSuccess or onFailure, tagging each result with QLPresenter.CMCC. After
 * release, every field is null, so the instance must not be used again.
 */
package com.solrino.quicklogin;

import android.content.Context;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.solrino.config.AppCredentials;

import org.json.JSONObject;

public class CmccLoginHelper {

    /**
     * Three seconds, applied to the SDK through setOverTime in the constructor.
     */
    private static final int TIMEOUT_MS = 3 * 1000;

    /**
     * Success result code. It is checked here for getPhoneInfo and by QLPresenter for the
     * loginAuth reply.
     */
    public final static String SUCCESS_CODE = "103000";
    /**
     * Fetch name the app server returns when this carrier should be used. OperatorManager matches
     * it to select CMCC.
     */
    public final static String FETCH_NAME = "GetCMCCMobileToken";

    private AuthnHelper authHelper;

    private TokenListener tokenListener;

    private PreCodeCallback callback;


    public CmccLoginHelper(Context context, PreCodeCallback callback) {

        authHelper = AuthnHelper.getInstance(context);

        authHelper.setOverTime(TIMEOUT_MS);

        this.callback = callback;

        // Built once and reused for every requestPhoneNumber call. It reads the callback field
        // when a result arrives, so results that come in after release are dropped silently.
        tokenListener = new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                if (CmccLoginHelper.this.callback == null) {
                    return;
                }

                // A null payload is still reported, as ERROR_UNKNOWN, so a registered callback
                // always hears back.
                if (jsonObject != null) {
                    try {
                        String resultCode = jsonObject.optString("resultCode");
                        if (SUCCESS_CODE.equals(resultCode)) {
                            String phoneNumber = jsonObject.optString("securityphone");
                            CmccLoginHelper.this.callback.onSuccess(QLPresenter.CMCC, phoneNumber);
                        } else {
                            String msg = jsonObject.optString("desc");
                            CmccLoginHelper.this.callback.onFailure(QLPresenter.CMCC, resultCode, msg, jsonObject.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // optString does not throw, so this catch mainly covers exceptions thrown
                        // by the callback itself. Those are reported as ERROR_PARSE, with the raw
                        // JSON as both the message and the extra.
                        CmccLoginHelper.this.callback.onFailure(QLPresenter.CMCC, ErrorCodes.ERROR_PARSE,
                                jsonObject.toString(),
                                jsonObject.toString());
                    }
                } else {
                    CmccLoginHelper.this.callback.onFailure(QLPresenter.CMCC, ErrorCodes.ERROR_UNKNOWN,
                            "jobj is null", "jobj is null");
                }
            }
        };

    }

    /*********
     * 第一步 获取手机号（运营商判别）
     ***********/
    public void requestPhoneNumber() {
        // Step one. The result arrives asynchronously in tokenListener.
        authHelper.getPhoneInfo(AppCredentials.appIdK, AppCredentials.appKeyL, tokenListener);
    }

    /***********
     * 第二步 二次获取token
     **************/
    public void requestToken(TokenListener listener) {
        // Step two. The listener comes from the caller, so neither tokenListener nor the
        // construction callback is involved.
        authHelper.loginAuth(AppCredentials.appIdK, AppCredentials.appKeyL, listener);
    }

    /**
     * 获取运营商类型
     *
     * @param ctx Context
     */
    public static String getOperatorType(Context ctx) {
        // Static and needs no helper instance, so OperatorManager and QLPresenter can call it at
        // any time. Returns null when the SDK gives no JSON or the JSON has no operatortype key.
        JSONObject jobj = AuthnHelper.getInstance(ctx).getNetworkType(ctx);
        String operatorType = null;
        if (jobj != null) {
            if (jobj.has("operatortype")) {
                operatorType = jobj.optString("operatortype");
            }
        }

        return operatorType;
    }

    public void clearScrip() {
        // Delegates to the SDK's delScrip on this helper's AuthnHelper.
        authHelper.delScrip();
    }

    /**
     * After this call, the request methods would dereference a null authHelper.
     */
    public void release() {
        authHelper = null;
        tokenListener = null;
        callback = null;
    }

}
