/*
 * Stand-in for the Sina Weibo SDK (old v4 API) sign-in callback (WbAuthListener).
 */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
