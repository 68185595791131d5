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

public class SsoHandler {
    protected Activity mAuthActivity;
    protected WbAuthListener authListener;

    public SsoHandler(Activity activity) {
        this.mAuthActivity = activity;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED && authListener != null) {
            authListener.cancel();
        }
    }
}
