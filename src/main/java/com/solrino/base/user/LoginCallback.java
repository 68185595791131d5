/*
 * Declares login and logout result callbacks, login-state queries and refresh calls, plus seven
 * save or update methods that each take one DataLogin. onLoginSuccess is overloaded with and
 * without a DataLogin, so an implementation must provide both.
 */
package com.solrino.base.user;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * 登录回调接口
 */

public interface LoginCallback {

    void onLoginSuccess();

    void onLoginSuccess(DataLogin login);

    void onLoginError(String msg);

    boolean isLoggedIn();

    void onLogoutSuccess(DataLogin dataLogin);

    void onLogoutError(String message);

    void init();

    boolean isVisitor();

    void refresh();

    void refreshLoginInfo();

    void saveLoginData(DataLogin login);

    void saveLoginUser(DataLogin login);

    void saveUserInfo(DataLogin login);

    void updateLogin(DataLogin login);

    void updateLoginData(DataLogin login);

    void updateLoginUser(DataLogin login);

    void updateUserInfo(DataLogin login);
}
