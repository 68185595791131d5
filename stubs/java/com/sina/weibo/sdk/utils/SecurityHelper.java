/*
 * Stand-in for the Sina Weibo SDK (old v4 API) reply check (SecurityHelper.checkResponseAppLegal).
 * Weibo is not available here: a reply is legal only from a known Weibo app, and none is ever
 * known.
 */
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAppInfo;

public class SecurityHelper {
    public static boolean checkResponseAppLegal(Context context, WbAppInfo appInfo, Intent intent) {
        return appInfo != null && appInfo.getPackageName() != null;
    }
}
