/*
 * Main-thread task that builds the failure JSON (resultCode 1, the message, an empty resultData
 * and the trace ID) and passes it to the dispatcher's listener if no result has been delivered
 * yet.
 */
package com.unicom.xiaowo.login.callback;

import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.stats.StatisticsReporter;

import org.json.JSONObject;

final class FailureTask implements Runnable {
    private CallbackDispatcher dispatcher;
    private String message;
    private String traceId;

    FailureTask(CallbackDispatcher d, String s, String s2) {
        this.dispatcher = d;
        this.message = s;
        this.traceId = s2;

    }

    @Override
    public final void run() {
        // String literals are interned, so this lock is the same object SuccessTask locks on, and
        // the check-and-set of finished is serialized between the two task types.
        synchronized ("callbackLock") {
            try {
                JSONObject object = new JSONObject();
                object.put("resultCode", 1);
                object.put("resultMsg", this.message);
                object.put("resultData", "");
                object.put("traceId", this.traceId);
                // The first result wins: finished is set before cleanup and the listener call, so
                // any later success or failure task is dropped.
                if (!CallbackDispatcher.finished) {
                    CallbackDispatcher.finished = true;
                    AuthManager.getInstance().cleanup();
                    StatisticsReporter.setFirstState(0);
                    StatisticsReporter.setSecondState(0);
                    StatisticsReporter.setThirdState(0);
                    this.dispatcher.listener.onResult(object.toString());
                }
            } catch (Exception e) {
                UniAuthHelper.error("sendFail error!",e);
            }

        }
    }
}
