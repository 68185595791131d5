package com.solrino.quicklogin;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * Result of a one-tap login started with QLPresenter.quickLogin.
 */
public interface QuickLoginCallback {

    void onLoginStart();

    void onLoginSuccess(String token, DataLogin dataLogin);

    void onLoginFailed(int operator, String resultCode, String message, String sdkToken);

    /**
     * The login attempt is over (after success or failure).
     */
    void onComplete();
}
