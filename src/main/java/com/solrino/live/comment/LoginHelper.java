/*
 * Static helpers over the LoginInfoManager singleton for login state. A user counts as logged in
 * only when both the login data and a non-empty access token are stored. onLoginSuccess merges new
 * user data into the stored or a fresh account and hands the resulting token to ApiClient.
 * refreshUserInfo and refreshBalance fetch from the server asynchronously and write the results
 * back to the stored account. updateBalance also posts UpdateUserBalanceEvent so screens can
 * redraw.
 */
package com.solrino.live.comment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.event.UpdateUserBalanceEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.api.ApiClient;
import com.solrino.live.app.AppManager;
import com.solrino.live.app.host.HostAccount;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.LoginActivity;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.user.model.LoginAccount;

/**
 * 登录状态: 是否已登录, 登录成功后保存账号与令牌, 刷新用户信息与余额.
 */
public class LoginHelper {

    private static final String TAG = "LoginHelper";
    private static final String PAGE_NAME = "Android_LoginHelper";

    /**
     * 本地保存了用户信息和接口令牌才算已登录
     */
    public static boolean isLoggedIn() {
        LoginInfoManager manager = LoginInfoManager.getInstance();
        return manager.getLoginData() != null && !TextUtils.isEmpty(manager.getAccessToken());
    }

    public static void gotoLogin() {
        Context context = AppManager.getInstance().getContext();
        Intent intent = new Intent(context, LoginActivity.class);
        // Needed because the app context, not an Activity, starts the login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 保存登录返回的用户信息和响应头里的 x-auth-token, 之后的请求都带上该令牌
     */
    public static void onLoginSuccess(DataLogin dataLogin, String token) {
        LoginAccount account = LoginInfoManager.getInstance().getAccount();
        if (account == null) {
            account = new LoginAccount();
        }
        account.setUserData(dataLogin);
        // An empty or null token leaves the stored token in place, so the call can update profile
        // data alone.
        if (!TextUtils.isEmpty(token)) {
            account.setAccessToken(token);
        }
        LoginInfoManager.getInstance().saveAccount(account);
        // Uses the account's token rather than the argument, so ApiClient gets the kept token when
        // none was passed.
        ApiClient.setAuthToken(account.getAccessToken());
        AppLog.logLiveCommon(TAG, "login success uid = " + (dataLogin == null ? 0 : dataLogin.getUid()));
    }

    public static void refreshUserInfo() {
        final long uid = LoginInfoManager.getInstance().getUid();
        // Uid 0 means no user is stored, so no request is sent.
        if (uid == 0) {
            return;
        }
        ApiRequests.getInstance().getUserInfo(uid, PAGE_NAME, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                ResponseUser responseUser = (ResponseUser) response;
                if (responseUser != null && responseUser.isSuccess() && responseUser.getData() != null
                        && responseUser.getData().getUid() == LoginInfoManager.getInstance().getUid()) {
                    LoginAccount account = LoginInfoManager.getInstance().getAccount();
                    // If the account was cleared while the request was in flight, nothing is
                    // saved.
                    if (account != null) {
                        account.setUserData(responseUser.getData());
                        LoginInfoManager.getInstance().saveAccount(account);
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommonThrowable(TAG, "refreshUserInfo", throwable);
            }
        });
    }

    public static void refreshBalance() {
        // Balance is only fetched while logged in, so a logged-out user triggers no request.
        if (!isLoggedIn()) {
            return;
        }
        ApiRequests.getInstance().getBalance(PAGE_NAME, new ResponseCallback<ResponseBalance>() {
            @Override
            public void completed(ResponseBalance responseBalance) {
                if (responseBalance != null && responseBalance.isSuccess()) {
                    updateBalance(responseBalance.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommonThrowable(TAG, "refreshBalance", throwable);
            }
        });
    }

    /**
     * 记下最新的钻石余额并通知显示余额的页面
     */
    public static void updateBalance(DataBalance dataBalance) {
        LoginAccount account = LoginInfoManager.getInstance().getAccount();
        if (dataBalance == null || account == null) {
            return;
        }
        account.setBalance(dataBalance.getDiamondBalance());
        // Hands the same balance data to HostAccount before saving.
        HostAccount.keepNobleGold(dataBalance);
        LoginInfoManager.getInstance().saveAccount(account);
        // Posted after the save, so listeners that read the account see the new balance.
        EventBusHelper.post(new UpdateUserBalanceEvent());
    }
}
