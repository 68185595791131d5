/*
 * Opens a URL in the in-app web view, passing the stored access token and the current uid.
 */
package com.solrino.live.comment;

import android.content.Context;

import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.webview.YxWebviewActivity;

/**
 * 在应用内网页打开链接, 带上当前用户的令牌和 uid.
 */
public class UrlOpener {

    public static void openUrl(Context context, String url) {
        // Default: title bar shown, no package file name, web type 0.
        openUrl(context, url, true, null, 0);
    }

    /**
     * @param showTitle 是否显示网页标题栏
     * @param apkName   网页内下载安装包时使用的文件名
     * @param webType   网页类型, 1 为可下载安装包的广告页
     */
    public static void openUrl(Context context, String url, boolean showTitle, String apkName, int webType) {
        LoginInfoManager manager = LoginInfoManager.getInstance();
        // Uid 0 means nobody is logged in, so the page receives null instead of "0".
        String uid = manager.getUid() == 0 ? null : String.valueOf(manager.getUid());
        YxWebviewActivity.launch(context, url, manager.getAccessToken(), uid, webType, showTitle, apkName);
    }
}
