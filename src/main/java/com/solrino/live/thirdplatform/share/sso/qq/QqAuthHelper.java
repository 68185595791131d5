/*
 * Wraps the Tencent QQ SDK for sign-in, sign-out and fetching the signed-in user's profile, all
 * through one lazily created Tencent instance held in a static field. login and fetchUserInfo get
 * that instance through getTencent before acting, and logout drops it so the next call creates a
 * fresh one. Each public action is gated on SsoAppChecker.isSsoAppInstalled: login proceeds only
 * when it returns false, while logout and fetchUserInfo act only when it returns true.
 */
package com.solrino.live.thirdplatform.share.sso.qq;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.solrino.live.thirdplatform.share.bean.OpenAuthToken;
import com.solrino.live.thirdplatform.share.sso.SsoAppChecker;

/**
 * Desp: QQ授权.
 */
public class QqAuthHelper {

    private static Tencent tencent;

    /**
     * The appId is used only when the instance is created; later calls get the cached instance
     * even if they pass a different appId, until logout clears it.
     */
    public static Tencent getTencent(Context context, String appId) {
        if (tencent == null) {
            tencent = Tencent.createInstance(appId, context);
        }
        return tencent;
    }

    public static void login(Context context, String appId, String scope, IUiListener listener) {
        Tencent tencent = getTencent(context, appId);
        if (!SsoAppChecker.isSsoAppInstalled(context)) {
            // The context is cast to Activity here, so login needs an Activity context.
            tencent.login((Activity) context, scope, listener);
        }
    }

    public static void logout(Context context, String appId) {
        Tencent tencent = getTencent(context, appId);
        if (SsoAppChecker.isSsoAppInstalled(context)) {
            tencent.logout(context);
        }
        QqAuthHelper.tencent = null;
    }

    /**
     * Desp: 获取用户信息.
     */
    public static void fetchUserInfo(Context context, String appId, OpenAuthToken token, IUiListener listener) {
        getTencent(context, appId);
        if (SsoAppChecker.isSsoAppInstalled(context)) {
            UserInfo info = new UserInfo(context, buildToken(appId, token));
            info.getUserInfo(listener);
        }
    }

    private static QQToken buildToken(String appId, OpenAuthToken token) {
        QQToken qqToken = new QQToken(appId);
        // The expiry handed to the SDK is always the fixed string "3600"; nothing about expiry is
        // read from the OpenAuthToken.
        qqToken.setAccessToken(token.getToken(), "3600");
        qqToken.setOpenId(token.getOpenId());
        return qqToken;
    }

}
