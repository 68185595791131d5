/*
 * Drives the CTCC CtAuth SDK. requestPhoneNumber runs a pre-login and reports the parsed number to
 * a PreCodeCallback. requestPreLogin runs the same SDK call for a listener the caller supplies,
 * which QLPresenter uses to get an access code. The SDK is initialised with app credentials,
 * either eagerly through init or lazily on a phone-number request.
 */
package com.solrino.quicklogin;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;

import com.solrino.base.AppManager;
import com.solrino.config.AppCredentials;

import org.json.JSONObject;

public class CtccLoginHelper {

    private static final int TIMEOUT_MS = 3 * 1000;
    public final static String FETCH_NAME = "Get189MobileToken";

    /**
     * Called by OperatorManager as soon as the server selects CTCC. It passes the application
     * context to the SDK.
     */
    public static void init(Context context) {
        CtAuth.getInstance().init(context.getApplicationContext(),
                AppCredentials.appIdO, AppCredentials.appKeyP, null);
    }

    private PreCodeCallback callback;

    public void requestPhoneNumber(PreCodeCallback callback) {
        this.callback = callback;
        // Covers the case where init has not run yet, using AppManager's context instead.
        if (!CtAuth.isInit){
            CtAuth.getInstance().init(AppManager.getInstance().getContext(),
                    AppCredentials.appIdO, AppCredentials.appKeyP, null);
        }
        // All three CtSetting timeouts use the 3-second constant.
        CtSetting ctSetting = new CtSetting(TIMEOUT_MS, TIMEOUT_MS, TIMEOUT_MS);
        CtAuth.getInstance().requestPreLogin(ctSetting, new ResultListener() {
            @Override
            public void onResult(String jsonObj) {
                if (CtccLoginHelper.this.callback == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(jsonObj);

                    String resultCode = jsonObject.optString("result");
                    String resultMsg = jsonObject.optString("msg");
                    String resultData = jsonObject.optString("data");

                    // Success needs result "0" and a non-empty data string, and data is parsed
                    // again as JSON to read number. For example, result "0" with empty data goes
                    // to onFailure with code "0" and the SDK's msg.
                    if ("0".equals(resultCode) && !TextUtils.isEmpty(resultData)) {
                        JSONObject jsonData = new JSONObject(resultData);
                        String mobile = jsonData.optString("number");
                        CtccLoginHelper.this.callback.onSuccess(QLPresenter.CTCC, mobile);
                    } else {
                        CtccLoginHelper.this.callback.onFailure(QLPresenter.CTCC, resultCode, resultMsg, jsonObj);
                    }

                } catch (Exception e) {
                    // A parse failure at either JSON layer, or an exception from the callback, is
                    // reported as ERROR_UNKNOWN with the exception message and the raw reply.
                    e.printStackTrace();
                    CtccLoginHelper.this.callback.onFailure(QLPresenter.CTCC, ErrorCodes.ERROR_UNKNOWN,
                            e.getMessage(), jsonObj);
                }
            }
        });
    }

    /**
     * Unlike requestPhoneNumber, this does not check CtAuth.isInit. It relies on init or an
     * earlier requestPhoneNumber having run.
     */
    public void requestPreLogin(ResultListener listener) {
        CtSetting ctSetting = new CtSetting(TIMEOUT_MS, TIMEOUT_MS, TIMEOUT_MS);
        CtAuth.getInstance().requestPreLogin(ctSetting, listener);
    }

    /**
     * Only the callback is dropped, so pending pre-login results return early.
     */
    public void release() {
        callback = null;
    }

}
