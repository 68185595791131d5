/*
 * Static helpers for third-party sign-in and sharing that share two pieces of state: a preferences
 * file holding the last Weibo token, and a static Weibo handler kept between authorizeWeibo and
 * handleSsoResult. Each authorize method starts a platform flow and turns its callbacks into a
 * BusEvent posted through EventBusHelper, with failures routed through postFailure. The connect
 * and refresh methods read the saved token to decide whether to authorize first, while the share
 * methods pass ShareAuthParams fields, or for QQ the parameters stored by SsoConfigHelper, to the
 * platform share helpers.
 */
package com.solrino.live.thirdplatform.share.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.live.thirdplatform.share.bean.OpenAuthToken;
import com.solrino.live.thirdplatform.share.bean.ShareAuthParams;
import com.solrino.live.thirdplatform.share.bean.ShareUserInfo;
import com.solrino.live.thirdplatform.share.event.BusEvent;
import com.solrino.live.thirdplatform.share.sso.qq.QqAuthHelper;
import com.solrino.live.thirdplatform.share.sso.wechat.AuthCallback;
import com.solrino.live.thirdplatform.share.sso.wechat.WechatAuthHelper;
import com.solrino.live.thirdplatform.share.sso.weibo.WeiboSsoHandler;
import com.solrino.live.thirdplatform.share.share.SocialShareProxy;
import com.solrino.live.thirdplatform.share.share.qq.QqShare;
import com.solrino.live.thirdplatform.share.share.wechat.WeChatShareProxy;
import com.solrino.live.thirdplatform.share.share.social.WeiboShareHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 第三方单点登录与分享入口: 检查客户端是否安装, 发起微博/QQ/微信授权并以 BusEvent 通知结果,
 * 保存最近一次微博授权的用户, 以及按保存的参数分享.
 */
public class SsoAppChecker {

    private static final String TAG = "SsoAppChecker";
    /**
     * Preferences file for the saved Weibo token: read by getUserInfo, written by saveWeiboToken
     * and wiped by clearAuthorizedUser.
     */
    private static final String PREFS = "sso_authorized_user";
    /**
     * Checked in this order by isSsoAppInstalled, which stops at the first one found.
     */
    private static final String[] SSO_PACKAGES = {"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"};
    private static final String WECHAT_SCOPE = "snsapi_userinfo";
    private static final String QQ_SCOPE = "all";

    /**
     * Handler from the latest authorizeWeibo call, kept so handleSsoResult can forward the
     * activity result to it; a later call replaces it.
     */
    private static WeiboSsoHandler weiboSsoHandler;

    /**
     * 是否装有可用于单点登录的客户端 (微信, QQ 或微博)
     */
    public static boolean isSsoAppInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : SSO_PACKAGES) {
            // getPackageInfo throws NameNotFoundException for an absent package, so returning here
            // means this one is installed; only when all three are absent does the loop reach
            // false.
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed
            }
        }
        return false;
    }

    public static void checkInstalledApps(Context context, ShareAuthParams params) {
        params.setSsoEnabled(isSsoAppInstalled(context));
    }

    /**
     * 已保存微博授权且令牌未过期
     */
    public static boolean hasAuthorizedUser(Context context) {
        ShareUserInfo user = getUserInfo(context);
        return user != null && user.isTokenValid();
    }

    /**
     * 最近一次微博授权的用户, 没有时为 null
     */
    public static ShareUserInfo getUserInfo(Context context) {
        SharedPreferences sp = prefs(context);
        // A missing or empty token means no saved sign-in, so null is returned before any other
        // key is read.
        String token = sp.getString("token", null);
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // Absent keys fall back to empty strings and an expiry of 0; saveWeiboToken writes no name
        // or avatar, so after it alone those come back empty.
        OpenAuthToken authToken = new OpenAuthToken(sp.getString("openId", ""), token,
                sp.getString("refreshToken", ""), sp.getLong("expiresTime", 0L));
        authToken.setExpiresTime(sp.getLong("expiresTime", 0L));
        return new ShareUserInfo(ShareUserInfo.TYPE_WEIBO, sp.getString("name", ""), sp.getString("avatar", ""),
                ShareUserInfo.GENDER_UNKNOWN, authToken);
    }

    /**
     * Overwrites only the four token keys. apply() saves in the background but updates the
     * in-memory values at once, so getUserInfo sees the new token immediately.
     */
    static void saveWeiboToken(Context context, OpenAuthToken token) {
        prefs(context).edit()
                .putString("openId", token.getOpenId())
                .putString("token", token.getToken())
                .putString("refreshToken", token.getRefreshToken())
                .putLong("expiresTime", token.getExpiresTime())
                .apply();
    }

    public static void clearAuthorizedUser(Context context) {
        // Clears every key in this file, after which getUserInfo returns null and connectAndShare
        // authorizes again when given an Activity.
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Application context, so the same file is used whichever context is passed.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void authorize(Activity activity, ShareAuthParams params) {
        // Starts only the Weibo flow; QQ and WeChat have their own methods.
        authorizeWeibo(activity, params);
    }

    /**
     * 微博授权, 结果在 handleSsoResult 里由 SDK 回调
     */
    public static void authorizeWeibo(final Activity activity, ShareAuthParams params) {
        // Set before authorizing so results passed to handleSsoResult reach this attempt.
        weiboSsoHandler = new WeiboSsoHandler(activity);
        weiboSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                OpenAuthToken authToken = new OpenAuthToken(token.getUid(), token.getToken(),
                        token.getRefreshToken(), token.getExpiresTime());
                authToken.setExpiresTime(token.getExpiresTime());
                // Saved before the event is posted, so a receiver can already read the new token
                // through getUserInfo.
                saveWeiboToken(activity, authToken);
                BusEvent event = new BusEvent(BusEvent.PLATFORM_WEIBO, BusEvent.TYPE_GET_TOKEN);
                event.setAuthToken(authToken);
                EventBusHelper.post(event);
            }

            @Override
            public void cancel() {
                EventBusHelper.post(new BusEvent(BusEvent.PLATFORM_WEIBO, BusEvent.TYPE_CANCEL));
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                // String.valueOf turns a null error message into the text null.
                postFailure(BusEvent.PLATFORM_WEIBO, new Exception(String.valueOf(errorMessage)));
            }
        });
    }

    public static void authorizeQq(Activity activity, ShareAuthParams params) {
        // Uses qqAppId from params with the fixed QQ_SCOPE; unlike Weibo, no token is saved for
        // QQ.
        QqAuthHelper.login(activity, params.getQqAppId(), QQ_SCOPE, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    // A null response or one that is not a JSONObject throws inside the try and is
                    // reported as a failure; missing keys give empty strings and 0, and QQ
                    // supplies no refresh token.
                    JSONObject json = (JSONObject) response;
                    OpenAuthToken token = new OpenAuthToken(json.optString("openid"),
                            json.optString("access_token"), "", json.optLong("expires_in"));
                    BusEvent event = new BusEvent(BusEvent.PLATFORM_QQ, BusEvent.TYPE_GET_TOKEN);
                    event.setAuthToken(token);
                    EventBusHelper.post(event);
                } catch (Exception e) {
                    postFailure(BusEvent.PLATFORM_QQ, e);
                }
            }

            @Override
            public void onError(UiError error) {
                // A null UiError becomes an exception with an empty message.
                postFailure(BusEvent.PLATFORM_QQ, new Exception(error == null ? "" : error.errorMessage));
            }

            @Override
            public void onCancel() {
                EventBusHelper.post(new BusEvent(BusEvent.PLATFORM_QQ, BusEvent.TYPE_CANCEL));
            }
        });
    }

    public static void authorizeWechat(Context context, ShareAuthParams params) {
        // Fills appId and scope on the caller's params only when empty, e.g. a null appId takes
        // wechatAppId, then hands those same params to WechatAuthHelper.
        if (TextUtils.isEmpty(params.getAppId())) {
            params.setAppId(params.getWechatAppId());
        }
        if (TextUtils.isEmpty(params.getScope())) {
            params.setScope(WECHAT_SCOPE);
        }
        WechatAuthHelper.authorize(context, new AuthCallback() {
            @Override
            public void onUserInfoReceived(ShareUserInfo userInfo) {
                BusEvent event = new BusEvent(BusEvent.PLATFORM_WECHAT, BusEvent.TYPE_GET_USER);
                event.setUser(userInfo);
                EventBusHelper.post(event);
            }

            @Override
            public void onTokenReceived(OpenAuthToken token) {
                BusEvent event = new BusEvent(BusEvent.PLATFORM_WECHAT, BusEvent.TYPE_GET_TOKEN);
                event.setAuthToken(token);
                EventBusHelper.post(event);
            }

            @Override
            public void onCodeReceived(String code) {
                // The code is not a token but travels in the token field of an otherwise empty
                // OpenAuthToken.
                OpenAuthToken token = new OpenAuthToken();
                token.setToken(code);
                BusEvent event = new BusEvent(BusEvent.PLATFORM_WECHAT, BusEvent.TYPE_WECHAT_CODE);
                event.setAuthToken(token);
                EventBusHelper.post(event);
            }

            @Override
            public void onCancel() {
                EventBusHelper.post(new BusEvent(BusEvent.PLATFORM_WECHAT, BusEvent.TYPE_CANCEL));
            }

            @Override
            public void onError(Exception e) {
                postFailure(BusEvent.PLATFORM_WECHAT, e);
            }
        }, params);
    }

    private static void postFailure(int platform, Exception e) {
        // Shared by all three flows: logs, then posts TYPE_FAILURE carrying the exception.
        AppLog.logLiveCommon(TAG, "authorize failure platform = " + platform + " " + e);
        BusEvent event = new BusEvent(platform, BusEvent.TYPE_FAILURE);
        event.setException(e);
        EventBusHelper.post(event);
    }

    /**
     * 授权页返回的结果交给微博 SDK
     */
    public static void handleSsoResult(Context context, ShareAuthParams params, int requestCode, int resultCode, Intent data) {
        // Does nothing until authorizeWeibo has created the handler.
        if (weiboSsoHandler != null) {
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public static void handleShareResult(int requestCode, int resultCode, Intent data) {
        SocialShareProxy.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 未授权时先授权微博, 已授权时直接分享到微博
     */
    public static void connectAndShare(Context context, ShareAuthParams params) {
        // Without a valid saved token and given an Activity, this authorizes and returns without
        // sharing, so the share must be asked for again after the token event; a non-Activity
        // context shares without authorizing.
        if (!hasAuthorizedUser(context) && context instanceof Activity) {
            authorizeWeibo((Activity) context, params);
            return;
        }
        shareToWeibo(context, params);
    }

    public static void refreshAuth(Context context, ShareAuthParams params) {
        // Same test as connectAndShare but never shares; with a valid token or a non-Activity
        // context nothing happens.
        if (!hasAuthorizedUser(context) && context instanceof Activity) {
            authorizeWeibo((Activity) context, params);
        }
    }

    public static void shareToWeibo(Context context, ShareAuthParams params) {
        // Passes appKey, appId, content and the local imagePath; no saved token is passed here.
        WeiboShareHelper.shareTextWithImage(context, params.getAppKey(), params.getAppId(),
                params.getContent(), params.getImagePath());
    }

    public static void shareToQq(Context context) {
        // Takes no params argument and reads those last saved by SsoConfigHelper.applyAuthParams,
        // all null if nothing was saved.
        ShareAuthParams params = SsoConfigHelper.readAuthParams(context);
        QqShare.shareToQq(context, params.getQqAppId(), params.getTitle(), params.getContent(),
                params.getUrl(), params.getImageUrl(), params.getAppId(), null);
    }

    public static void shareToWechat(Context context, ShareAuthParams params) {
        // The friend share sends only the text content, while the moments share below sends only
        // the local image.
        WeChatShareProxy.shareTextToFriend(context, params.getWechatAppId(), params.getContent(), null);
    }

    public static void shareToWechatMoments(Context context, ShareAuthParams params) {
        WeChatShareProxy.shareImageToTimeline(context, params.getWechatAppId(), params.getImagePath(), null);
    }
}
