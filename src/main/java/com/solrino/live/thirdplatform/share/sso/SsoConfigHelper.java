/*
 * Saves a ShareAuthParams to a private preferences file, one key per field, and rebuilds it from
 * there, so settings stored in one place can be read later, as SsoAppChecker.shareToQq does.
 */
package com.solrino.live.thirdplatform.share.sso;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrino.live.thirdplatform.share.bean.ShareAuthParams;

/**
 * 保存与读取最近一次分享/授权使用的平台参数与分享内容.
 */
public class SsoConfigHelper {

    /**
     * Separate from the sign-in token file used by SsoAppChecker.
     */
    private static final String PREFS = "sso_share_config";

    public static void applyAuthParams(Context context, ShareAuthParams params) {
        // All thirteen keys are rewritten on each call; putString with null removes the key, so a
        // null field reads back as null. apply() saves in the background but updates memory at
        // once.
        prefs(context).edit()
                .putString("appId", params.getAppId())
                .putString("appKey", params.getAppKey())
                .putString("redirectUrl", params.getRedirectUrl())
                .putString("scope", params.getScope())
                .putBoolean("ssoEnabled", params.isSsoEnabled())
                .putString("title", params.getTitle())
                .putString("content", params.getContent())
                .putString("url", params.getUrl())
                .putString("imageUrl", params.getImageUrl())
                .putString("imagePath", params.getImagePath())
                .putString("wechatAppId", params.getWechatAppId())
                .putString("weiboAppKey", params.getWeiboAppKey())
                .putString("qqAppId", params.getQqAppId())
                .apply();
    }

    public static ShareAuthParams readAuthParams(Context context) {
        SharedPreferences sp = prefs(context);
        // A new object each call; with nothing saved every string is null and ssoEnabled false, so
        // callers get nulls rather than an exception.
        ShareAuthParams params = new ShareAuthParams();
        params.setAppId(sp.getString("appId", null));
        params.setAppKey(sp.getString("appKey", null));
        params.setRedirectUrl(sp.getString("redirectUrl", null));
        params.setScope(sp.getString("scope", null));
        params.setSsoEnabled(sp.getBoolean("ssoEnabled", false));
        params.setTitle(sp.getString("title", null));
        params.setContent(sp.getString("content", null));
        params.setUrl(sp.getString("url", null));
        params.setImageUrl(sp.getString("imageUrl", null));
        params.setImagePath(sp.getString("imagePath", null));
        params.setWechatAppId(sp.getString("wechatAppId", null));
        params.setWeiboAppKey(sp.getString("weiboAppKey", null));
        params.setQqAppId(sp.getString("qqAppId", null));
        return params;
    }

    private static SharedPreferences prefs(Context context) {
        // The application context keeps one shared file whatever context is passed.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
