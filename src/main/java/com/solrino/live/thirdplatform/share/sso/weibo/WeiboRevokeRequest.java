/*
 * Revokes the user's Weibo authorization by POSTing the app key, plus the access token added in
 * requestAsync, to the OAuth2 revoke endpoint; the result arrives on the listener passed to
 * revoke.
 */
package com.solrino.live.thirdplatform.share.sso.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Desp: 新浪微博撤销授权.
 */
public class WeiboRevokeRequest extends WeiboBaseRequest {

    private static final String REVOKE_URL = "https://api.weibo.com/oauth2/revokeoauth2";

    public WeiboRevokeRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    public void revoke(RequestListener l) {
        String url = REVOKE_URL;
        // Params start with only the app key; requestAsync adds the access token.
        WeiboParameters params = new WeiboParameters(appKey);
        // With a null token or listener, nothing is sent and the listener is never called.
        requestAsync(url, params, METHOD_POST, l);
    }
}
