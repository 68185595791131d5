/*
 * Callback through which the WeChat sign-in steps report an auth code, token, user profile, cancel
 * or error.
 */
package com.solrino.live.thirdplatform.share.sso.wechat;

import com.solrino.live.thirdplatform.share.bean.OpenAuthToken;
import com.solrino.live.thirdplatform.share.bean.ShareUserInfo;

/**
 * Desp: 微信授权回调.
 */
public interface AuthCallback {

    void onUserInfoReceived(ShareUserInfo userInfo);

    void onTokenReceived(OpenAuthToken token);

    void onCodeReceived(String code);

    void onCancel();

    void onError(Exception e);
}
