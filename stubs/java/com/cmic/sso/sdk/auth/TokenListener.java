/*
 * Stand-in for the China Mobile one-tap login SDK's callback (com.cmic.sso.sdk.auth.TokenListener).
 */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
