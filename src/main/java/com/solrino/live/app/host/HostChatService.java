/*
 * Routes LoginNavigator calls to concrete screens. Every login variant opens LoginActivity through
 * LoginActivity.start, and activity results and tag-based dismissal are handed to
 * PersonalMessageHelper. Chats open through PersonalMessageHelper.openPrivateChat, and user cards
 * go to the config service from ServiceLocator. The class holds no state, so its methods may be
 * called in any order.
 */
package com.solrino.live.app.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.BaseActivity;
import com.solrino.base.user.LoginNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.live.app.message.PersonalMessageHelper;
import com.solrino.live.user.login.LoginActivity;

/**
 * 登录页入口与私信入口, 注册到 ServiceLocator 作为 chat service; 私信部分由 PersonalMessageHelper 完成.
 */
public class HostChatService implements LoginNavigator {

    @Override
    public void openLogin(FragmentActivity activity) {
        LoginActivity.start(activity);
    }

    @Override
    public void onLoginResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        // This is the same forwarding as handleActivityResult below, but the caller already
        // supplies a FragmentActivity, so no type check is needed.
        PersonalMessageHelper.forwardActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void openLoginWithPhone(FragmentActivity activity, String phone) {
        LoginActivity.start(activity);
    }

    @Override
    public void openLoginWithSource(FragmentActivity activity, String loginSource, long signInType, String roomId) {
        LoginActivity.start(activity);
    }

    @Override
    public void openLoginWithBase(BaseActivity activity, String type, long id, String limit, boolean isVip) {
        LoginActivity.start(activity);
    }

    /**
     * 移除页面中的私信列表 / 私信会话
     */
    @Override
    public void dismissByTag(Context context, String text) {
        // removeFragmentByTag needs a FragmentActivity; for any other Context, such as an
        // application Context, the call does nothing.
        if (context instanceof FragmentActivity) {
            PersonalMessageHelper.removeFragmentByTag((FragmentActivity) context, text);
        }
    }

    @Override
    public void handleActivityResult(Context context, int type, int type2, Intent data) {
        if (context instanceof FragmentActivity) {
            PersonalMessageHelper.forwardActivityResult((FragmentActivity) context, type, type2, data);
        }
    }

    /**
     * 打开私信: 页面名, 对方 uid, 对方昵称, 受限时是否直接进入私信列表
     */
    @Override
    public void openChat(Context context, String text, long id, String text2, boolean flag) {
        // A plain Activity is enough here; a non-Activity Context is dropped without error.
        if (context instanceof Activity) {
            PersonalMessageHelper.openPrivateChat((Activity) context, text, id, text2, flag);
        }
    }

    @Override
    public void openUserCard(Context context, String text, long id, String text2) {
        // Opens the user page by id through the config service from ServiceLocator, with no check
        // on the Context type.
        ServiceLocator.getInstance().getConfigService().openUserPage(context, id);
    }
}
