/*
 * Replaces the Weibo SDK's handling of the SSO sign-in activity's result. A RESULT_OK reply is
 * first checked with SecurityHelper against the installed Weibo app, then its error extras decide
 * the outcome. If none are set, the token is parsed, saved with AccessTokenKeeper and passed to
 * onSuccess. An error of access_denied or OAuthAccessDeniedException means cancel, and any other
 * error means onFailure. RESULT_CANCELED maps to cancel, and any other request or result code is
 * ignored.
 */
package com.solrino.live.thirdplatform.share.sso.weibo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sina.weibo.sdk.utils.SecurityHelper;
import com.sina.weibo.sdk.utils.Utility;

/**
 * Desp: 微博规避Securiy.
 */
public class WeiboSsoHandler extends SsoHandler {

	public WeiboSsoHandler(Activity activity) {
		super(activity);
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// 32973: request code of the Weibo SSO sign-in activity
		if (32973 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				// If the reply fails the app check, the listener gets a failure with code "8001"
				// and nothing else in the reply is read.
				if (!SecurityHelper.checkResponseAppLegal(mAuthActivity, WeiboAppManager.getInstance(mAuthActivity).getWbAppInfo(), data)) {
					if (authListener != null) {
						authListener.onFailure(new WbConnectErrorMessage("your install weibo app is counterfeit", "8001"));
					}
					return;
				}

				String error = Utility.safeString(data.getStringExtra("error"));
				String error_type = Utility.safeString(data.getStringExtra("error_type"));
				String error_description = Utility.safeString(data.getStringExtra("error_description"));
				LogUtil.d("WBAgent", "error: " + error + ", error_type: " + error_type + ", error_description: " + error_description);

				if (TextUtils.isEmpty(error) && TextUtils.isEmpty(error_type) && TextUtils.isEmpty(error_description)) {
					Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(data.getExtras());
					// A missing or invalid token ends here with no listener call and nothing
					// saved.
					if (null != token && token.isSessionValid()) {
						LogUtil.d("WBAgent", "Login Success! " + token.toString());
						AccessTokenKeeper.writeAccessToken(mAuthActivity, token);
						if (null != authListener) {
							authListener.onSuccess(token);
						}
					}
				} else {
                    if ("access_denied".equals(error) || "OAuthAccessDeniedException".equals(error)) {
                        LogUtil.d("WBAgent", "Login canceled by user.");
                        if(null != authListener){
                            authListener.cancel();
                        }
                        return;
                    }
					LogUtil.d("WBAgent", "Login failed: " + error);
					if (null != authListener) {
						// The failure carries error_type and error_description, while error itself
						// is only logged.
						authListener.onFailure(new WbConnectErrorMessage(error_type, error_description));
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				if (null != authListener) {
					authListener.cancel();
				}
			}
		}
	}
}
