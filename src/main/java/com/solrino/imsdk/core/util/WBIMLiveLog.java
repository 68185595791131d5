/*
 * Keeps one shared record of a request's send, response and server times and turns them into a
 * stored server-minus-local clock gap. Callers set the three times, check canRecord, then call
 * record, which writes to the SP_NAME preferences file. getClockEclipse reads that gap back.
 */
package com.solrino.imsdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class WBIMLiveLog {
    private Context mContext;

    public static final String SP_NAME = "weibo_live_sdk_sp";
    /**
     * 时钟差值是否有效
     */
    public static final String KEY_CLOCK_PROOF_STATUS = "key_clock_proof_status";
    /**
     * 服务器时间与本地时间差值
     */
    public static final String KEY_CLOCK_PROOF_GAP = "key_clock_proof_gap";

    /**
     * Seconds; canRecord multiplies by 1000 to compare with milliseconds, so accepted records are
     * at least one hour apart.
     */
    private final int MAX_TIME = 1 * 60 * 60;
    /**
     * Largest allowed responseTime minus sendTime, in whatever units the setters receive.
     */
    private final int DELAY_TIME = 5 * 60;

    private long serverTime;
    private long sendTime;
    private long responseTime;

    /**
     * Millis of the last accepted record; zero until then and held only in memory.
     */
    private long lastRecordTime;

    private static class DIMLogHolder {
        static WBIMLiveLog instance = new WBIMLiveLog();
    }

    private WBIMLiveLog() {
    }

    public static WBIMLiveLog getInstance() {
        return DIMLogHolder.instance;
    }

    public void initContext(Context context) {
        mContext = context;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void record() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        // initContext must run first. Example: sendTime 1000 and responseTime 1200 give 200,
        // within 300, so the stored gap is serverTime 5000 minus 1200, which is 3800. A slower
        // round trip only marks the gap invalid and leaves lastRecordTime unchanged.
        if ((responseTime - sendTime) <= DELAY_TIME) {
            long gap = serverTime - responseTime;
            editor.putBoolean(KEY_CLOCK_PROOF_STATUS, true);
            editor.putLong(KEY_CLOCK_PROOF_GAP, gap);

            lastRecordTime = System.currentTimeMillis();
        } else {
            editor.putBoolean(KEY_CLOCK_PROOF_STATUS, false);
        }

        editor.commit();
    }

    public long getClockEclipse() {
        // Long.MIN_VALUE is returned if there is no context, the status flag is false, or no gap
        // is stored.
        long clockEclipse = Long.MIN_VALUE;
        if (null == mContext) {
            return clockEclipse;
        }

        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_CLOCK_PROOF_STATUS, false)) {
            clockEclipse = sp.getLong(KEY_CLOCK_PROOF_GAP, Long.MIN_VALUE);
        }

        return clockEclipse;
    }

    public boolean canRecord() {
        if (lastRecordTime <= 0) {
            return true;
        }

        long interval = System.currentTimeMillis() - lastRecordTime;
        if (interval > MAX_TIME * 1000L) {
            return true;
        }

        return false;
    }
}
