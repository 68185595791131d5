/*
 * Stand-in for the Alibaba real-person / real-name verification SDK (com.alibaba.security.rp.RPSDK),
 * which no registry serves. Real-name audit is not available here: every start answers
 * AUDIT_EXCEPTION with the report code "-2" on the main thread; nothing ever passes.
 */
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {

    public enum AUDIT {
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_IN_AUDIT,
        AUDIT_NOT,
        AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String reportCode);
    }

    public static void start(String token, Context context, final RPCompletedListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_EXCEPTION, "-2");
            }
        });
    }
}
