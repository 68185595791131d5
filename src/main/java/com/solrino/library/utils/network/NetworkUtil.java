/*
 * Answers network questions from the active NetworkInfo that ConnectivityManager reports. Every
 * query treats a null context, a missing service or no active network as not connected.
 * getNetworkType maps the connection to one of the private type constants and splits mobile links
 * by telephony subtype. getMacAddress reads the wlan0 interface first and falls back to
 * WifiManager.
 */
package com.solrino.library.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 网络状态查询
 */
public class NetworkUtil {

    /** 网络类型 */
    private static final int NETWORK_NONE = 0;
    /**
     * These codes are what getNetworkType returns; they are private, so code outside this class
     * sees only the raw numbers 0 to 5.
     */
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_2G = 2;
    private static final int NETWORK_3G = 3;
    private static final int NETWORK_4G = 4;
    private static final int NETWORK_MOBILE = 5;

    /**
     * Returns null for a null context or a missing ConnectivityManager, so each caller folds all
     * failure cases into a single null check.
     */
    private static NetworkInfo getActiveInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return {@link #NETWORK_NONE}、{@link #NETWORK_WIFI}、{@link #NETWORK_2G}、{@link #NETWORK_3G}、
     * {@link #NETWORK_4G} 或 {@link #NETWORK_MOBILE}
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A network that is present but not connected counts as none, the same as having no
        // network.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Subtypes fall through to their generation, so HSDPA returns 3 and LTE returns 4,
            // while any subtype not listed returns 5.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NETWORK_4G;
                default:
                    return NETWORK_MOBILE;
            }
        }
        // Connected types other than Wi-Fi and mobile are also reported as 5.
        return NETWORK_MOBILE;
    }

    /** 播放器用的网络状态：1 为 WIFI，0 为其他 */
    public static int getNetworkState(Context context) {
        // Same test as isWifi: the result is 1 only when the active network is connected Wi-Fi.
        return isWifi(context) ? 1 : 0;
    }

    /** 设备的 MAC 地址，取不到时为空串 */
    public static String getMacAddress(Context context) {
        try {
            // Any exception from enumerating the interfaces is caught below, and the first wlan0
            // interface found ends the loop.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits plus a colon, so a six-byte
                    // address gives 18 characters, trimmed to 17 by the next step.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    // Drops the trailing colon; the length check skips the case of an empty
                    // address array.
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when no wlan0 interface exists, it has no hardware address, or enumeration
        // threw.
        if (context != null) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
            if (wi != null && wi.getMacAddress() != null) {
                return wi.getMacAddress();
            }
        }
        // Returns an empty string, never null, when both sources fail.
        return "";
    }
}
