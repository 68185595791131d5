/*
 * Main-thread task that builds the success JSON (resultCode 0, the message and resultData, with no
 * traceId) and delivers it only if no result has been delivered since setListener.
 */
package com.unicom.xiaowo.login.callback;

import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.stats.StatisticsReporter;

import org.json.JSONObject;

final class SuccessTask implements Runnable {
    private CallbackDispatcher dispatcher;
    private String message;
    private String data;

    SuccessTask(CallbackDispatcher d, String s, String s2) {
        this.dispatcher = d;
        this.message = s;
        this.data = s2;
    }

    @Override
    public final void run() {
        synchronized ("callbackLock") {
            try {
                JSONObject object = new JSONObject();
                object.put("resultCode", 0);
                object.put("resultMsg", this.message);
                object.put("resultData", this.data);
                // Cleanup and the three statistics resets run before the listener call, so the
                // listener sees cleared state. Setting finished first makes a queued failure task
                // drop its result.
                if (!CallbackDispatcher.finished) {
                    CallbackDispatcher.finished = true;
                    AuthManager.getInstance().cleanup();
                    StatisticsReporter.setFirstState(0);
                    StatisticsReporter.setSecondState(0);
                    StatisticsReporter.setThirdState(0);
                    this.dispatcher.listener.onResult(object.toString());
                }
            } catch (Exception e) {
                UniAuthHelper.error("sendSuccess error!",e);
            }
        }
    }
}
