/*
 * Stand-in for the Sina Weibo SDK (old v4 API) SSO sign-in handler (SsoHandler), which subclasses
 * extend to handle the sign-in activity result. Weibo sign-in is not available here: there is no
 * Weibo app to start, so a result never arrives; the default callback handling reports a
 * cancelled result.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    protected Activity mAuthActivity;
    protected WbAuthListener authListener;

    public SsoHandler(Activity activity) {
        this.mAuthActivity = activity;
    }

    /**
     * Sign-in with Weibo is not available here: the listener is told so at once.
     */
    public void authorize(WbAuthListener listener) {
        this.authListener = listener;
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage("weibo sign-in is not available", "not_available"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED && authListener != null) {
            authListener.cancel();
        }
    }
}
