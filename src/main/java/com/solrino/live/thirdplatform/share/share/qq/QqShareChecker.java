/*
 * Reports whether the QQ client package is present, treating the lookup's NameNotFoundException as
 * not installed and any successful lookup as installed.
 */
package com.solrino.live.thirdplatform.share.share.qq;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * QQ 客户端是否安装 (决定是否显示 QQ / QQ 空间分享入口).
 */
public class QqShareChecker {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
