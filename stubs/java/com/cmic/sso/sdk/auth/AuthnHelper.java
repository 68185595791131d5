/*
 * Stand-in for the China Mobile one-tap login SDK (com.cmic.sso.sdk.auth.AuthnHelper), which no
 * registry serves. Carrier login is not available here: the operator is reported unknown
 * ("operatortype" 0) and every phone-info or token request answers with a failure result
 * ("not available") on the main thread.
 */
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;

    private long overTime;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public JSONObject getNetworkType(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("operatortype", "0");
            result.put("networktype", "0");
        } catch (JSONException ignored) {
        }
        return result;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        answerNotAvailable(listener);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        answerNotAvailable(listener);
    }

    public void delScrip() {
    }

    private void answerNotAvailable(final TokenListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put("resultCode", "-1");
                    result.put("desc", "not available");
                } catch (JSONException ignored) {
                }
                listener.onGetTokenComplete(result);
            }
        });
    }
}
