/*
 * Implements LoginCallback by handing each event to LoginHelper, LoginInfoManager or a toast, so
 * it keeps no state of its own. Login success with data saves it with no new token, while the
 * no-argument form only refetches the profile. The seven save and update callbacks all go through
 * save(), which replaces the stored user data and keeps the token. isVisitor is simply the
 * negation of isLoggedIn.
 */
package com.solrino.live.app.host;

import com.solrino.base.user.LoginCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.comment.LoginHelper;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.user.model.LoginAccount;

/**
 * 登录状态与当前用户资料的保存, 注册到 ServiceLocator 作为 login service; 数据存于 LoginInfoManager.
 */
public class HostLogin implements LoginCallback {

    @Override
    public void onLoginSuccess() {
        // Does nothing when no uid is stored, because refreshUserInfo returns early for uid 0.
        LoginHelper.refreshUserInfo();
    }

    @Override
    public void onLoginSuccess(DataLogin login) {
        // A null token makes LoginHelper keep the token already stored on the account.
        LoginHelper.onLoginSuccess(login, null);
    }

    @Override
    public void onLoginError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public boolean isLoggedIn() {
        return LoginHelper.isLoggedIn();
    }

    @Override
    public void onLogoutSuccess(DataLogin dataLogin) {
        LoginInfoManager.getInstance().clearLogin();
    }

    @Override
    public void onLogoutError(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * 进入付费页前取最新的余额
     */
    @Override
    public void init() {
        LoginHelper.refreshBalance();
    }

    @Override
    public boolean isVisitor() {
        return !LoginHelper.isLoggedIn();
    }

    /**
     * 重新拉取用户资料与余额
     */
    @Override
    public void refresh() {
        LoginHelper.refreshUserInfo();
        LoginHelper.refreshBalance();
    }

    @Override
    public void refreshLoginInfo() {
        LoginHelper.refreshUserInfo();
    }

    @Override
    public void saveLoginData(DataLogin login) {
        save(login);
    }

    @Override
    public void saveLoginUser(DataLogin login) {
        save(login);
    }

    @Override
    public void saveUserInfo(DataLogin login) {
        save(login);
    }

    @Override
    public void updateLogin(DataLogin login) {
        save(login);
    }

    @Override
    public void updateLoginData(DataLogin login) {
        save(login);
    }

    @Override
    public void updateLoginUser(DataLogin login) {
        save(login);
    }

    @Override
    public void updateUserInfo(DataLogin login) {
        save(login);
    }

    /**
     * 用新的用户资料替换当前登录用户的资料, 令牌不变
     */
    private static void save(DataLogin login) {
        // Unlike LoginHelper.onLoginSuccess, no new account is created here, so data arriving
        // while no account is stored is dropped.
        LoginAccount account = LoginInfoManager.getInstance().getAccount();
        if (login == null || account == null) {
            return;
        }
        account.setUserData(login);
        LoginInfoManager.getInstance().saveAccount(account);
    }
}
