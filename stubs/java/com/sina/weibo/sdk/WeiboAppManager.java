/*
 * Stand-in for the Sina Weibo SDK (old v4 API) installed-app lookup (com.sina.weibo.sdk.WeiboAppManager),
 * which no registry serves at this version. Weibo is not available here: no Weibo app is ever
 * found (null app info).
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.WbAppInfo;

public class WeiboAppManager {
    private static WeiboAppManager instance;

    private WeiboAppManager() {
    }

    public static synchronized WeiboAppManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboAppManager();
        }
        return instance;
    }

    public WbAppInfo getWbAppInfo() {
        return null;
    }
}
