/*
 * Reads the app's own package data. Version code and name come from one shared package lookup that
 * yields null on failure. The app code comes from the manifest meta-data and falls back to the
 * version code. Each public method returns a default of 0 or an empty string instead of throwing.
 */
package com.solrino.library.utils.general;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class AppInfoUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // Null signals failure to both callers, which map it to 0 or an empty string.
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 清单 meta-data "APP_CODE" 给出的应用编号，未配置时为版本号 */
    public static int getAppCode(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.containsKey("APP_CODE")) {
                return ai.metaData.getInt("APP_CODE");
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
        }
        // Reached when the meta-data lacks the key or the lookup threw, so a missing APP_CODE
        // yields the version code, or 0 if that lookup fails too.
        return getVersionCode(context);
    }
}
