/*
 * Wraps the static Tracking SDK behind static helpers. init starts the SDK with an application and
 * channel id. Later calls report account registration, login, named events and payments, and
 * shutdown ends the SDK. The class keeps no state of its own and forwards each call directly, so
 * the SDK's own call-order rules apply, with init expected before any event.
 */
package com.solrino.base.cache;

import android.app.Application;

import com.reyun.tracking.sdk.Tracking;

public class CacheCleaner {
    public static final String EVENT_1 = "event_1";
    public static final String EVENT_2 = "event_2";
    public static final String EVENT_4 = "event_4";

    /**
     * Initialize SDK with APPKEY and CHANNELID
     */
    public static void init(Application application, String channelId) {
        // App list collection is switched off before initialization, so the setting is already in
        // place when the SDK starts.
        Tracking.setEnableAppList(false);//关闭获取app应用列表功能
        Tracking.initWithKeyAndChannelId(application,
                "YOUR_TRACKING_APP_KEY",
                channelId);
    }


    /**
     * 获取SDK设备Id
     */
    public static String getDeviceId() {
        String deviceId = Tracking.getDeviceId();
        // The SDK's "unknown" answer is turned into null, so callers test for null instead of
        // comparing strings.
        if ("unknown".equals(deviceId)) {
            return null;
        }
        return deviceId;

    }

    /**
     * 开启Debug模式
     */
    public static void setDebugMode(boolean isDebug) {
        Tracking.setDebugMode(isDebug);
    }


    /**
     * 注册事件
     *
     * @param accountID 账号Id
     */
    public static void registerAccount(String accountID) {
        Tracking.setRegisterWithAccountID(accountID);
    }

    /**
     * 登录成功后设置当前登录用户
     *
     * @param accountID 用户ID
     */
    public static void onLoginSuccess(String accountID) {
        Tracking.setLoginSuccessBusiness(accountID);
    }


    /**
     * 跟踪自定义事件1
     */
    public static void trackDefaultEvent() {
        Tracking.setEvent(EVENT_1);
    }


    /**
     * 跟踪自定义事件
     */
    public static void trackEvent(String pageName) {
        Tracking.setEvent(pageName);
    }


    /**
     * 充值跟踪
     *
     * @param transactionID 订单id
     * @param paymentType   支付类型
     * @param moneyAmount   总金额
     */
    public static void trackPayment(String transactionID, String paymentType, String currencyType,
                                    float moneyAmount) {
        Tracking.setPayment(transactionID, paymentType, currencyType, moneyAmount);
    }

    /**
     * 释放资源
     */
    public static void shutdown() {
        Tracking.exitSdk();
    }

    // Other names under which callers report the same events.

    public static void mark(String event) {
        // Whatever their names suggest, each method from here down only forwards to one of the
        // tracking methods above.
        trackEvent(event);
    }

    public static void record(String event) {
        trackEvent(event);
    }

    public static void clearCache(String event) {
        trackEvent(event);
    }

    /**
     * Without an argument this sends EVENT_1, while the overload below records a login for the
     * given account; the two overloads report different things.
     */
    public static void clear() {
        trackDefaultEvent();
    }

    public static void clear(String accountID) {
        onLoginSuccess(accountID);
    }

    public static String getCacheKey() {
        return getDeviceId();
    }

    public static void reportPurchase(String transactionID, String paymentType, String currencyType, float moneyAmount) {
        trackPayment(transactionID, paymentType, currencyType, moneyAmount);
    }

    public static void trackPurchase(String transactionID, String paymentType, String currencyType, float moneyAmount) {
        trackPayment(transactionID, paymentType, currencyType, moneyAmount);
    }
}
