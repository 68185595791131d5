/*
 * Stand-in for China Unicom one-tap login SDK (com.unicom.xiaowo.login), which no registry
 * serves. Carrier login is not available here: every lookup answers with a failure result
 * ("resultCode" 1) through the in-tree CallbackDispatcher.
 */
package com.unicom.xiaowo.login;

import android.content.Context;
import android.util.Log;

import com.unicom.xiaowo.login.callback.CallbackDispatcher;

public class UniAuthHelper {

    private static final String TAG = "UniAuthHelper";
    static final String NOT_AVAILABLE = "联通一键登录不可用";

    private static volatile UniAuthHelper instance;

    private UniAuthHelper() {
    }

    public static UniAuthHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (UniAuthHelper.class) {
                if (instance == null) {
                    instance = new UniAuthHelper();
                }
            }
        }
        return instance;
    }

    /** Timeouts in milliseconds; nothing is contacted, so they are not used. */
    public void init(int connectTimeout, int readTimeout, int totalTimeout, ResultListener listener) {
    }

    /** Phone-number lookup: answers "not available". */
    public void getLoginPhone(String appId, String appSecret, ResultListener listener) {
        CallbackDispatcher.getInstance().setListener(listener);
        CallbackDispatcher.getInstance().sendFail(NOT_AVAILABLE);
    }

    /** Token request: answers "not available". */
    public void getLoginToken(String appId, String appSecret, String accessCode, ResultListener listener) {
        CallbackDispatcher.getInstance().setListener(listener);
        CallbackDispatcher.getInstance().sendFail(NOT_AVAILABLE);
    }

    public static void error(String message, Throwable tr) {
        Log.e(TAG, message, tr);
    }
}
