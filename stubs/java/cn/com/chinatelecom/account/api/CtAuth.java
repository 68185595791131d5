/*
 * Stand-in for the China Telecom one-tap login SDK (cn.com.chinatelecom.account.api.CtAuth), which
 * no registry serves. Carrier login is not available here: every pre-login answers with a failure
 * result ("not available") on the main thread.
 */
package cn.com.chinatelecom.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CtAuth {
    public static boolean isInit = false;

    private static final CtAuth INSTANCE = new CtAuth();

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, Object logger) {
        isInit = true;
    }

    public void requestPreLogin(CtSetting setting, final ResultListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult("{\"result\":-1,\"msg\":\"not available\"}");
            }
        });
    }
}
