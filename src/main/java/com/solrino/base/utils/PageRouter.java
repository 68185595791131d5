/*
 * Starts an ACTION_VIEW intent for a URL, restricted to this app's own package. Every public open,
 * route and jump variant ends in the five-argument openInternal. Non-web URLs pass through as they
 * are. http and https addresses are rewritten into this app's webpage scheme, which carries the
 * encoded address, a web_type and an optional ad package name. Failures to start are logged rather
 * than thrown. appendParam is a separate helper that adds one query parameter.
 */
package com.solrino.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solrino.base.log.AppLog;
import com.solrino.config.SchemeUrls;

import java.net.URLEncoder;

/**
 * 页面路由: 应用内 scheme 交给本应用的 scheme 分发页面, 网页地址包装成 webpage scheme 再分发.
 */
public class PageRouter {

    private static final String TAG = "PageRouter";

    private PageRouter() {
    }

    public static void open(Context context, String url) {
        openInternal(context, url, 0, null);
    }

    /**
     * @param adLink 为 true 时网页按广告页 (web_type=1) 打开
     */
    public static void open(Context context, String url, boolean adLink) {
        // Only the web_type value changes here. Non-web URLs ignore it.
        openInternal(context, url, adLink ? 1 : 0, null);
    }

    public static void openAdLink(Context context, String url, boolean encoded, String apkName, int webType) {
        String target = url;
        if (encoded && url != null) {
            target = Uri.decode(url);
        }
        openInternal(context, target, webType, apkName);
    }

    public static void openUrl(Context context, String url) {
        open(context, url);
    }

    public static void openLink(Context context, String url) {
        open(context, url);
    }

    public static void openPage(Context context, String url) {
        open(context, url);
    }

    public static void openSchema(Context context, String url) {
        open(context, url);
    }

    public static void openScheme(Context context, String url) {
        open(context, url);
    }

    public static void openWebPage(Context context, String url) {
        open(context, url);
    }

    public static void navigate(Context context, String url) {
        open(context, url);
    }

    public static void route(Context context, String url) {
        open(context, url);
    }

    public static void route(Context context, String url, boolean newTask) {
        openUri(context, url, newTask);
    }

    public static void jumpByScheme(Context context, String url) {
        open(context, url);
    }

    public static void jumpToScheme(Context context, String url) {
        open(context, url);
    }

    /**
     * @param newTask 为 true 时在新任务栈中打开 (如从通知进入)
     */
    public static void openUri(Context context, String url, boolean newTask) {
        openInternal(context, url, 0, null, newTask);
    }

    public static void jumpToUri(Context context, String url, boolean newTask) {
        openUri(context, url, newTask);
    }

    private static void openInternal(Context context, String url, int webType, String apkName) {
        openInternal(context, url, webType, apkName, false);
    }

    private static void openInternal(Context context, String url, int webType, String apkName, boolean newTask) {
        // A null context or an empty URL does nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri;
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            StringBuilder builder = new StringBuilder(SchemeUrls.SCHEME).append("webpage?url=").append(encode(url))
                    .append("&web_type=").append(webType);
            if (!TextUtils.isEmpty(apkName)) {
                builder.append("&ad_apk_name=").append(encode(apkName));
            }
            uri = Uri.parse(builder.toString());
        } else {
            uri = Uri.parse(url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Setting the package keeps the intent from resolving to activities in other apps.
        intent.setPackage(context.getPackageName());
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        // Callers can also force the flag.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // ActivityNotFoundException and any other failure are swallowed here, so callers get
            // no signal beyond the log entry.
            AppLog.logLiveCommon(TAG, "open failed: " + url + " " + e.getMessage());
        }
    }

    /**
     * 在地址后追加一个查询参数, 值为空时原样返回.
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    public static String appendQueryParameter(String url, String key, String value) {
        return appendParam(url, key, value);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            // If encoding fails, the raw value is used unencoded.
            return value;
        }
    }
}
