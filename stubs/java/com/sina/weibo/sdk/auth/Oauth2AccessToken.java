/*
 * Stand-in for the Sina Weibo SDK (old v4 API) OAuth2 token (Oauth2AccessToken): read from the
 * sign-in result extras ("access_token", "expires_in", "uid", "refresh_token").
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Builds a token from sign-in extras: missing strings become empty, and a nonzero numeric
 * "expires_in" in seconds becomes an absolute millisecond time ("60" gives now plus 60000).
 */
public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = nonNull(bundle.getString("uid"));
        accessToken.token = nonNull(bundle.getString("access_token"));
        accessToken.refreshToken = nonNull(bundle.getString("refresh_token"));
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
            try {
                accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            } catch (NumberFormatException ignored) {
            }
        }
        return accessToken;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }

    @Override
    public String toString() {
        return "uid: " + uid + ", access_token: " + token + ", refresh_token: " + refreshToken
                + ", expires_in: " + expiresTime;
    }
}
