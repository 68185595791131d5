/*
 * Hands auth results to the registered ResultListener on the main thread by posting a SuccessTask
 * or FailureTask to a main-looper Handler. Those tasks read the static finished flag and the
 * listener field. setListener must come first, because it resets finished to false and the tasks
 * call the listener with no null check. Only the first result after each reset is delivered.
 */
package com.unicom.xiaowo.login.callback;

import android.os.Handler;
import android.os.Looper;

import com.unicom.xiaowo.login.ResultListener;

/**
 * 负责把认证结果回调到业务层
 */
public class CallbackDispatcher {

    static volatile boolean finished;
    private static volatile CallbackDispatcher instance;
    private Handler mainHandler;
    ResultListener listener;

    private CallbackDispatcher() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listener = null;
    }

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }

        return instance;
    }

    public final void setListener(ResultListener resultListener) {
        finished = false;
        if (this.listener != null) {
            this.listener = null;
        }

        this.listener = resultListener;
    }

    public final void sendFail(String errorMsg) {
        // Failures sent without a trace ID carry an empty traceId in their JSON.
        sendFailWithTrace(errorMsg, "");
    }

    public final void sendSuccess(String successMsg, String data) {
        this.mainHandler.post(new SuccessTask(this, successMsg, data));
    }

    public final ResultListener getListener() {
        return this.listener;
    }

    public final void sendFailWithTrace(String resultMsg, String traceID) {
        this.mainHandler.post(new FailureTask(this, resultMsg, traceID));

    }
}
