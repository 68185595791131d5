/*
 * Stand-in for the Reyun install/event tracking SDK (com.reyun.tracking.sdk.Tracking), which no
 * registry serves. Tracking upload is not available here: calls are accepted and nothing is sent;
 * the device id is "unknown", as the real SDK reports before it has one.
 */
package com.reyun.tracking.sdk;

import android.content.Context;

public class Tracking {
    private static boolean debugMode;
    private static boolean enableAppList = true;

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setEnableAppList(boolean enable) {
        enableAppList = enable;
    }

    public static void setEvent(String eventName) {
    }

    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setLoginSuccessBusiness(String accountId) {
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
    }

    public static String getDeviceId() {
        return "unknown";
    }

    public static void exitSdk() {
    }
}
