/*
 * Writes each network event to the live report log as one line. reportNetDetect and logEvent both
 * pass through to trackEvent.
 */
package com.solrino.base.utils;

import com.solrino.base.log.AppLog;

/**
 * 网络相关事件 (事件名 + 目标主机) 的统计记录.
 */
public class NetEventTracker {

    private NetEventTracker() {
    }

    public static void trackEvent(String event, String host) {
        // The event "connect" with host "a.b" is written as "connect host=a.b". A null host is
        // written as "null".
        AppLog.logLiveReport(event + " host=" + host);
    }

    public static void reportNetDetect(String event, String host) {
        trackEvent(event, host);
    }

    public static void logEvent(String event, String host) {
        trackEvent(event, host);
    }
}
