/*
 * Exposes network checks by delegating each one to NetworkUtil, and declares an enum of connection
 * kinds.
 */
package com.solrino.library.utils.network;

import android.content.Context;

/**
 * 网络连接变化的类型，及网络可用性的查询
 */
public class NetworkStateUtils {

    /** 连上的网络类型，随网络变化回调传给监听者 */
    public enum NetworkChangeCallback {
        wifi, mobile, none
    }

    public static boolean isNetworkAvailable(Context context) {
        // Requires the active network to be both available and connected, which is stricter than
        // isConnected.
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtil.isWifi(context);
    }

}
