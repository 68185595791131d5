/*
 * Thin wrapper over DeviceUtils that gives the install channel, the version name, and both joined
 * by one space.
 */
package com.solrino.base.utils;

import android.content.Context;

/**
 * 安装渠道与版本信息.
 */
public class ChannelUtil {

    private ChannelUtil() {
    }

    /**
     * DeviceUtils.getAppChannel ignores the context: it uses the channel from the app config, or
     * the build-time constant when none is set.
     */
    public static String getChannel(Context context) {
        return DeviceUtils.getAppChannel(context);
    }

    /**
     * 渠道与版本, 如 "publish 2.2.7".
     */
    public static String getChannelInfo(Context context) {
        return getChannel(context) + " " + getVersionName(context);
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }
}
