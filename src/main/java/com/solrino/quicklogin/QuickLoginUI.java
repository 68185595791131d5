/*
 * Receives the token step: showLoading when a carrier request starts, then onSuccess with the
 * server token and login data (both null after a bind), or onFailure.
 */
package com.solrino.quicklogin;

import com.solrino.live.network.entity.data.DataLogin;

public interface QuickLoginUI {

    void showLoading();

    void onSuccess(String token, DataLogin dataLogin);

    void onFailure(int operator, String errCode, String errMsg, String informationOrExtra);
}
