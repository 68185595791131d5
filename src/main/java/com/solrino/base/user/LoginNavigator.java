/*
 * Declares how login and related pages are opened, from a FragmentActivity, a BaseActivity or a
 * plain Context, and how activity results are handed back. All members are abstract.
 */
package com.solrino.base.user;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.BaseActivity;

public interface LoginNavigator {

    void openLogin(FragmentActivity activity);

    /**
     * onLoginResult and handleActivityResult both take two int codes and an Intent; only
     * onLoginResult is tied to a FragmentActivity.
     */
    void onLoginResult(FragmentActivity activity, int requestCode, int resultCode, Intent data);

    void openLoginWithPhone(FragmentActivity activity, String phone);

    void openLoginWithSource(FragmentActivity activity, String loginSource, long signInType, String roomId);

    void openLoginWithBase(BaseActivity activity, String type, long id, String limit, boolean isVip);

    void dismissByTag(Context context, String text);

    void handleActivityResult(Context context, int type, int type2, Intent data);

    void openChat(Context context, String text, long id, String text2, boolean flag);

    void openUserCard(Context context, String text, long id, String text2);
}
