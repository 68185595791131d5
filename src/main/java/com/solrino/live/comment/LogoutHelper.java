/*
 * Logs the user out: it asks the server to end the session, then clears the push alias, the stored
 * account and the saved Weibo authorization, and opens the login screen as a fresh task. Clearing
 * and navigating happen on success, on failure, and at once when the logout request is not sent.
 * loginWay is passed to the login screen and then reset.
 */
package com.solrino.live.comment;

import android.content.Context;
import android.content.Intent;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.app.AppManager;
import com.solrino.live.thirdplatform.jpush.JPushManager;
import com.solrino.live.user.login.LoginActivity;
import com.solrino.live.user.login.account.LoginInfoManager;

/**
 * 退出登录: 清掉本地账号, 回到登录页.
 */
public class LogoutHelper {

    private static final String TAG = "LogoutHelper";

    /**
     * 微博登录授权信息的保存位置
     */
    private static final String WEIBO_SSO_PREFS = "com_weibo_sdk_android";

    /**
     * 为 true 时退出后登录页直接显示密码登录, 用过一次即复位
     */
    public static boolean loginWay;

    public static void logout(String source) {
        AppLog.logLiveCommon(TAG, "logout from " + source);
        // the server ends the session first (the token goes with the request); the account is
        // cleared here whatever it answers
        if (ApiRequests.getInstance().logout(source, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                clearAndOpenLogin();
            }

            @Override
            public void failure(Throwable throwable) {
                clearAndOpenLogin();
            }
        }) == null) {
            // A null return means no request was queued, so no callback will come and the account
            // is cleared right away.
            clearAndOpenLogin();
        }
    }

    private static void clearAndOpenLogin() {
        JPushManager.deleteAlias();
        LoginInfoManager.getInstance().clearLogin();
        clearWeiboSso();

        Context context = AppManager.getInstance().getContext();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("login_way", loginWay);
        // CLEAR_TASK removes the existing activities, so Back from the login screen cannot return
        // to screens of the logged-out user.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Reset only after the value has been copied into the intent, so it applies to this one
        // login screen.
        loginWay = false;
    }

    /**
     * 清除保存的微博授权
     */
    public static void clearWeiboSso() {
        Context context = AppManager.getInstance().getContext();
        // apply() writes asynchronously, so the preferences may still be on disk for a moment
        // after this returns.
        context.getSharedPreferences(WEIBO_SSO_PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
