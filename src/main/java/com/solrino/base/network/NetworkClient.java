package com.solrino.base.network;

import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.network.api.ApiClient;
import com.solrino.base.utils.DeviceUtils;

/**
 * 各模块接口服务的创建入口: 服务都指向 AppManager.getApiHost(), 以登录 token 作为 x-auth-token.
 * 记录最近一次使用的 token, 调用方据此判断是否需要重建服务.
 */
public class NetworkClient {

    private static String lastKey;

    private NetworkClient() {
    }

    public static <T> T createService(Class<T> clazz, String token) {
        ApiClient.setAuthToken(token);
        T service = ApiClient.createService(clazz);
        if (service == null) {
            String host = AppManager.getInstance().getApiHost();
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            ApiClient.setCommonParams(null, null, host, DeviceUtils.getUserAgent(), DeviceUtils.getIdentify());
            service = ApiClient.createService(clazz);
        }
        return service;
    }

    public static <T> T create(Class<T> clazz, String token) {
        return createService(clazz, token);
    }

    /**
     * 与上次记录的 token 不同 (包括尚未记录) 时返回 true.
     */
    public static boolean isTokenChanged(String token) {
        return !TextUtils.equals(token, lastKey);
    }

    public static boolean isChanged(String token) {
        return isTokenChanged(token);
    }

    public static boolean isUrlChanged(String token) {
        return isTokenChanged(token);
    }

    public static boolean needRecreate(String token) {
        return isTokenChanged(token);
    }

    public static boolean shouldRebuild(String token) {
        return isTokenChanged(token);
    }

    /**
     * 记录 token 并作为之后请求的 x-auth-token.
     */
    public static void updateToken(String token) {
        lastKey = token;
        ApiClient.setAuthToken(token);
    }

    public static void setAuthToken(String token) {
        updateToken(token);
    }

    public static void setToken(String token) {
        updateToken(token);
    }

    public static void recordUrl(String token) {
        updateToken(token);
    }

    public static void saveBaseUrl(String token) {
        updateToken(token);
    }
}
