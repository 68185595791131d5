/*
 * Base for Weibo open API calls that need the signed-in user's OAuth2 token. Subclasses build
 * WeiboParameters and call requestAsync, which reports through a RequestListener, or requestSync,
 * which returns the response string. Both check their arguments first, then add the access token
 * to the parameters before handing them to AsyncWeiboRunner.
 */
package com.solrino.live.thirdplatform.share.sso.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * Desp: 微博请求基类
 */
public abstract class WeiboBaseRequest {

    protected static final String TOKEN_KEY = "access_token";

    private static final String TAG = WeiboBaseRequest.class.getName();

    protected static final String METHOD_GET = "GET";

    protected static final String METHOD_POST = "POST";

    protected static final String BASE_URL = "https://api.weibo.com/2";

    protected Context context;
    protected Oauth2AccessToken accessToken;
    protected String appKey;

    public WeiboBaseRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }


    //异步请求
    protected void requestAsync(String url, WeiboParameters params, String httpMethod,
            RequestListener listener) {
        // If the token, URL, params, method or listener is missing, the call only logs and
        // returns, so the listener is never called.
        if (null == accessToken || TextUtils.isEmpty(url) || null == params ||
                TextUtils.isEmpty(httpMethod) || null == listener) {
            LogUtil.e(TAG, "Argument error!");
            return;
        }

        //插入后台所需参数
        params.put(TOKEN_KEY, accessToken.getToken());
        // By this point the caller's own params object also carries the access token under
        // access_token.
        new AsyncWeiboRunner(context).requestAsync(url, params, httpMethod, listener);
    }

    protected String requestSync(String url, WeiboParameters params, String httpMethod) {
        // Callers get this empty string back when an argument check fails, so they cannot tell
        // that case apart from an empty response.
        String rlt = "";
        if (null == accessToken || TextUtils.isEmpty(url) || null == params ||
                TextUtils.isEmpty(httpMethod)) {
            LogUtil.e(TAG, "Argument error!");
            return rlt;
        }

        //插入后台所需参数
        params.put(TOKEN_KEY, accessToken.getToken());
        return new AsyncWeiboRunner(context).request(url, params, httpMethod);
    }


}
