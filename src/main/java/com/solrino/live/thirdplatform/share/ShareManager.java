/*
 * Keeps one static ShareAuthParams that the setters fill in and the SSO share methods read,
 * passing it through SsoConfigHelper.applyAuthParams before handing it to SsoAppChecker.
 * loadSsoConfig and reloadSsoConfig replace that object with one read from SsoConfigHelper,
 * dropping anything set before. The methods taking data and a ShareScene bypass the shared object
 * and delegate straight to SocialShareProxy. The handle methods forward activity and Weibo results
 * to SsoAppChecker or SocialShareProxy.
 */
package com.solrino.live.thirdplatform.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.solrino.base.share.ShareScene;
import com.solrino.live.thirdplatform.share.bean.ShareAuthParams;
import com.solrino.live.thirdplatform.share.share.SocialShareProxy;
import com.solrino.live.thirdplatform.share.sso.SsoAppChecker;
import com.solrino.live.thirdplatform.share.sso.SsoConfigHelper;

/**
 * 第三方分享, 使用要求
 *
 * <pre>
 * 1. 开关是否单点登录.
 * setSsoEnabled
 *
 * 2. 分享内容的设置.
 * setTitleAndContent
 * setTitleContentAndUrl
 * setTitle
 * setContentAndUrl
 * setContentUrlAndImage
 * setImageAndUrl
 * setContent
 *
 * 3. 发起连接并分享
 * connectSsoAndShare
 * shareToWeibo
 * shareToQq
 * shareToWechat
 * shareToWechatMoments
 * shareAll
 *
 * 4. QQ分享回调处理
 * handleQqShareResult
 *
 * </pre>
 */
public class ShareManager {

    /**
     * One instance shared by all callers; values persist between shares until overwritten or until
     * a load replaces the object.
     */
    private static ShareAuthParams shareConfig = new ShareAuthParams();

    public static void setSsoEnabled(boolean ssoEnable) {
        shareConfig.setSsoEnabled(ssoEnable);
    }

    public static boolean isSsoEnabled() {
        return shareConfig.isSsoEnabled();
    }

    /**
     * 设置分享内容的接口函数.
     */
    public static void setTitleAndContent(String sharePlatformName, String detailUrl) {
        // Stores the first argument as the app id and the second as the app key, which
        // connectSsoAndShare and shareToWeibo require.
        shareConfig.setAppId(sharePlatformName);
        shareConfig.setAppKey(detailUrl);
    }

    /**
     * 设置分享内容的接口函数.
     */
    public static void setTitleContentAndUrl(
            String sharePlatformName, String detailUrl, String redirectUrl) {
        // Same fields as setTitleAndContent, plus the redirect URL.
        shareConfig.setAppId(sharePlatformName);
        shareConfig.setAppKey(detailUrl);
        shareConfig.setRedirectUrl(redirectUrl);
    }

    public static void setTitle(String sharePlatformName) {
        shareConfig.setTitle(sharePlatformName);
    }

    public static void setContentAndUrl(String title, String content) {
        // Sets title and content; content is what shareToWechat and connectSsoAndShare check.
        shareConfig.setTitle(title);
        shareConfig.setContent(content);
    }

    public static void setContentUrlAndImage(String title, String content, String url) {
        shareConfig.setTitle(title);
        shareConfig.setContent(content);
        shareConfig.setUrl(url);
    }

    public static void setContent(String content) {
        // Stores its argument as the image URL, not as the content.
        shareConfig.setImageUrl(content);
    }

    public static void setImageAndUrl(String content, String imagePath) {
        // The only setter that fills imagePath, which connectSsoAndShare and shareToWechatMoments
        // require; it also overwrites the image URL.
        shareConfig.setImageUrl(content);
        shareConfig.setImagePath(imagePath);
    }

    public static void setTitleUrlAndImage(String title, String content, String sourceUrl) {
        // Stores title as the app id, content as the title and sourceUrl as the image URL.
        shareConfig.setAppId(title);
        shareConfig.setTitle(content);
        shareConfig.setImageUrl(sourceUrl);
    }

    public static void setFourFields(
            String appId, String appKey, String content, String imageUrl) {
        shareConfig.setAppId(appId);
        shareConfig.setAppKey(appKey);
        shareConfig.setTitle(content);
        shareConfig.setImageUrl(imageUrl);
    }

    public static void setFiveFields(
            String appId, String appKey, String title, String content, String imageUrl) {
        shareConfig.setAppId(appId);
        shareConfig.setAppKey(appKey);
        shareConfig.setTitle(title);
        shareConfig.setContent(content);
        shareConfig.setImageUrl(imageUrl);
    }

    /** 发起单点登录请求并进行分享. */
    public static void connectSsoAndShare(Context context) {
        // Returns silently unless app id, app key, content and image path are all non-empty. With
        // these setters that means, for example, setFiveFields followed by setImageAndUrl, the
        // latter replacing the image URL.
        if (TextUtils.isEmpty(shareConfig.getAppId())
                || TextUtils.isEmpty(shareConfig.getAppKey())
                || TextUtils.isEmpty(shareConfig.getContent())
                || TextUtils.isEmpty(shareConfig.getImagePath())) {
            return;
        }
        SsoConfigHelper.applyAuthParams(context, shareConfig);
        SsoAppChecker.connectAndShare(context, shareConfig);
    }

    public static void shareAll(Context context) {
        // Reads the config twice: the first copy goes to checkInstalledApps, and the second, which
        // stays in shareConfig, goes to refreshAuth; shareToQq then runs without either.
        loadSsoConfig(context);
        reloadSsoConfig(context);
        shareToQq(context);
    }

    public static void shareToWeibo(Context context) {
        // Needs only app id and app key; returns without sharing otherwise.
        if (TextUtils.isEmpty(shareConfig.getAppId())
                || TextUtils.isEmpty(shareConfig.getAppKey())) {
            return;
        }

        SsoConfigHelper.applyAuthParams(context, shareConfig);
        SsoAppChecker.shareToWeibo(context, shareConfig);
    }

    public static void shareToQq(Context context) {
        // Takes no share config and has no guard.
        SsoAppChecker.shareToQq(context);
    }

    public static void shareToWechat(Context context) {
        // Only content is checked here; the other fields go through as set.
        if (TextUtils.isEmpty(shareConfig.getContent())) {
            return;
        }

        SsoConfigHelper.applyAuthParams(context, shareConfig);
        SsoAppChecker.shareToWechat(context, shareConfig);
    }

    public static void loadSsoConfig(Context context) {
        // Replaces the shared object even when readAuthParams returns null, discarding every value
        // set through the setters; the check below only decides whether checkInstalledApps runs.
        shareConfig = SsoConfigHelper.readAuthParams(context);
        if (shareConfig != null) {
            SsoAppChecker.checkInstalledApps(context, shareConfig);
        }
    }

    public static void shareToWechatMoments(Context context) {
        // Only the image path is checked for Moments.
        if (TextUtils.isEmpty(shareConfig.getImagePath())) {
            return;
        }
        SsoConfigHelper.applyAuthParams(context, shareConfig);
        SsoAppChecker.shareToWechatMoments(context, shareConfig);
    }

    public static void reloadSsoConfig(Context context) {
        shareConfig = SsoConfigHelper.readAuthParams(context);
        if (shareConfig != null) {
            SsoAppChecker.refreshAuth(context, shareConfig);
        }
    }

    public static void handleSsoResult(
        Context context, int requestCode, int resultCode, Intent data) {
        // Passes the current shared object, so a load or setter call between starting the share
        // and this callback changes what SsoAppChecker sees.
        SsoAppChecker.handleSsoResult(context, shareConfig, requestCode, resultCode, data);
    }

    public static void shareToWeChat(Context context, String data, ShareScene scene) {
        SocialShareProxy.shareToWeChat(context, data, scene);
    }

    public static void shareToWeChatImage(
            Context context, String data, String imagePath, ShareScene scene) {
        SocialShareProxy.shareToWeChatImage(context, data, imagePath, scene);
    }

    public static void shareToWeChatTimeline(Context context, String data, ShareScene scene) {
        SocialShareProxy.shareToWeChatTimeline(context, data, scene);
    }

    public static void shareToWeChatTimelineImage(
            Context context, String data, String imagePath, ShareScene scene) {
        SocialShareProxy.shareToWeChatTimelineImage(context, data, imagePath, scene);
    }

    public static void shareToWeChatWebPage(
            Context context,
            String title,
            String description,
            String url,
            String imagePath,
            String data,
            ShareScene scene) {
        SocialShareProxy.shareToWeChatWebPage(
                context, title, description, url, imagePath, data, scene);
    }

    public static void shareToWeChatTimelineWebPage(
            Context context,
            String title,
            String description,
            String url,
            String imagePath,
            String data,
            ShareScene scene) {
        SocialShareProxy.shareToWeChatTimelineWebPage(
                context, title, description, url, imagePath, data, scene);
    }

    public static void shareToWeChatText(Context context, String data, ShareScene scene) {
        SocialShareProxy.shareToWeChatText(context, data, scene);
    }

    public static void shareToWeChatTimelineText(Context context, String data, ShareScene scene) {
        SocialShareProxy.shareToWeChatTimelineText(context, data, scene);
    }

    public static void shareToWeChatMusic(Context context, String data, ShareScene scene) {
        SocialShareProxy.shareToWeChatMusic(context, data, scene);
    }

    public static void shareToWeiboSimpleWithNoOption(
            Context context, String data, ShareScene scene) {
        // All four Weibo wrappers pass an empty string as the second text argument; this one calls
        // SocialShareProxy.shareToWeibo rather than a method of its own name.
        SocialShareProxy.shareToWeibo(context, data, "", scene);
    }

    public static void shareToWeiboSimple(Context context, String data, ShareScene scene) {
        SocialShareProxy.shareToWeiboSimple(context, data, "", scene);
    }

    public static void shareToWeiboWithOption(Context context, String data, ShareScene scene) {
        SocialShareProxy.shareToWeiboWithOption(context, data, "", scene);
    }

    public static void shareToWeiboText(Context context, String data, ShareScene scene) {
        SocialShareProxy.shareToWeiboText(context, data, "", scene);
    }

    public static void shareToQQ(Context context, String data, ShareScene scene) {
        SocialShareProxy.shareToQQ(context, data, scene);
    }

    public static void shareToQQLocal(
            Context context, String data, ShareScene scene, String path) {
        SocialShareProxy.shareToQQLocal(context, data, scene, path);
    }


    public static void shareToQZone(Context context, String data, ShareScene scene) {
        SocialShareProxy.shareToQZone(context, data, scene);
    }

    public static void shareToQZoneLocal(Context context, String data, ShareScene scene, String path) {
        SocialShareProxy.shareToQZoneLocal(context, data, scene ,path);
    }

    public static void handleQqShareResult(int requestCode, int resultCode, Intent data) {
        // Forwards to SocialShareProxy, the class behind shareToQQ and shareToQZone, not to
        // SsoAppChecker, which shareToQq uses.
        SocialShareProxy.onActivityResult(requestCode, resultCode, data);
    }

    public static void handleShareResult(int requestCode, int resultCode, Intent data) {
        // Forwards to SsoAppChecker, unlike handleQqShareResult.
        SsoAppChecker.handleShareResult(requestCode, resultCode, data);
    }

    public static void handleWeiboShareResult(Intent intent, WbShareCallback callback) {
        SocialShareProxy.handleWeiboResponse(intent, callback);
    }
}
