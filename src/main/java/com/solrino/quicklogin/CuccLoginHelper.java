/*
 * Wraps the CUCC UniAuthHelper SDK. requestPhoneNumber fetches the phone number and stores the
 * accessCode from the same reply. requestToken later sends that stored accessCode to get a token.
 * The two calls must run in that order on the same instance, because requestToken reads the field
 * that the first call's listener sets.
 */
package com.solrino.quicklogin;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.xiaowo.login.ResultListener;
import com.unicom.xiaowo.login.UniAuthHelper;
import com.solrino.config.AppCredentials;

import org.json.JSONObject;

public class CuccLoginHelper {

    private static final int TIMEOUT_MS = 3 * 1000;
    public final static String FETCH_NAME = "GetCUMobileToken";

    /**
     * Null until requestPhoneNumber gets a successful reply, and replaced by each later successful
     * reply.
     */
    private String accessCode;
    private UniAuthHelper authHelper;
    private PreCodeCallback callback;

    public CuccLoginHelper(Context context) {

        authHelper = UniAuthHelper.getInstance(context);

        // All three timeout slots use three seconds, and the last argument is passed as null.
        authHelper.init(TIMEOUT_MS, TIMEOUT_MS, TIMEOUT_MS, null);

    }

    public void requestPhoneNumber(PreCodeCallback callback) {
        this.callback = callback;
        authHelper.getLoginPhone(
                AppCredentials.appKeyM, AppCredentials.appKeyN,
                new ResultListener() {
            @Override
            public void onResult(String jsonObj) {
                if (CuccLoginHelper.this.callback == null){
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(jsonObj);
                    String resultCode = jsonObject.optString("resultCode");
                    String resultMsg = jsonObject.optString("resultMsg");
                    String resultData = jsonObject.optString("resultData");

                    // resultData is nested JSON text. With resultCode "0" and non-empty data,
                    // accessCode is stored and mobile is reported. A non-zero code or empty data
                    // goes to onFailure with the SDK's own code and message.
                    if ("0".equals(resultCode) && !TextUtils.isEmpty(resultData)) {
                        JSONObject jsonData = new JSONObject(resultData);
                        accessCode = jsonData.optString("accessCode");
                        String phoneNumber = jsonData.optString("mobile");
                        CuccLoginHelper.this.callback.onSuccess(QLPresenter.CUCC, phoneNumber);
                    } else {
                        CuccLoginHelper.this.callback.onFailure(QLPresenter.CUCC, resultCode, resultMsg, jsonObj);
                    }

                } catch (Exception e) {
                    // Parse failures at either JSON layer, and exceptions from the callback, are
                    // reported as ERROR_UNKNOWN with the raw reply.
                    e.printStackTrace();
                    CuccLoginHelper.this.callback.onFailure(QLPresenter.CUCC,
                            ErrorCodes.ERROR_UNKNOWN,
                            e.getMessage(),
                            jsonObj
                    );
                }
            }
        });
    }

    /**
     * Sends the accessCode stored by requestPhoneNumber. It is null if that step has not succeeded
     * on this instance.
     */
    public void requestToken(ResultListener listener) {
        authHelper.getLoginToken(
                AppCredentials.appKeyM, AppCredentials.appKeyN
                , accessCode, listener);
    }

    /**
     * authHelper becomes null, so neither request method may be called afterwards.
     */
    public void release() {
        authHelper = null;
        callback = null;
    }

}
