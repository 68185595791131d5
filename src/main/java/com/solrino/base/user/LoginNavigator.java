package com.solrino.base.user;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.BaseActivity;

/**
 * Login screen entry points; every variant needs a FragmentActivity, except openLoginWithBase.
 */
public interface LoginNavigator {

    void openLogin(FragmentActivity activity);

    /**
     * Takes the same three values as Activity.onActivityResult, so a host can forward its result
     * here.
     */
    void onLoginResult(FragmentActivity activity, int requestCode, int resultCode, Intent data);

    void openLoginWithPhone(FragmentActivity activity, String phone);

    void openLoginWithSource(FragmentActivity activity, String loginSource, long signInType, String roomId);

    void openLoginWithBase(BaseActivity activity, String type, long id, String limit, boolean isVip);
}
