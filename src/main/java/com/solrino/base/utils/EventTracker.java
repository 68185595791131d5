/*
 * Writes counting events to the stats log through AppLog.logLiveReport. Every public method
 * forwards to record and only decides whether a label or a parameter map is added. The context
 * argument is never used by record.
 */
package com.solrino.base.utils;

import android.content.Context;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;

import java.util.Map;

/**
 * 计数统计事件: 事件 id 加可选的标签或参数, 统计开关打开时写入统计日志.
 */
public class EventTracker {

    private EventTracker() {
    }

    /**
     * One line per event: the event id, then " label=" and the label when one is given, then "
     * params=" and the map's string form when a map is given. No call passes both. For example,
     * eventId "share" with label "wx" logs "share label=wx".
     */
    private static void record(Context context, String eventId, String label, Map<String, String> params) {
        // The event is dropped only when a config exists with stats turned off. While no config is
        // set, events are still logged.
        if (AppManager.getInstance().getConfig() != null && !AppManager.getInstance().getConfig().isEnableStats()) {
            return;
        }
        // String.valueOf makes a null event id log as the text "null" rather than throw.
        StringBuilder builder = new StringBuilder(String.valueOf(eventId));
        if (label != null) {
            builder.append(" label=").append(label);
        }
        if (params != null) {
            builder.append(" params=").append(params);
        }
        AppLog.logLiveReport(builder.toString());
    }

    /**
     * Records the bare event id.
     */
    public static void onClickEvent(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void onEvent(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    /**
     * Adds the parameter map to the event.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        record(context, eventId, null, params);
    }

    /**
     * Adds the label to the event.
     */
    public static void onEvent(Context context, String eventId, String label) {
        record(context, eventId, label, null);
    }

    /**
     * No context is needed, since record ignores it.
     */
    public static void onEvent(String eventId, Map<String, String> params) {
        record(null, eventId, null, params);
    }

    /**
     * The logging is synchronous, the same as every other entry point here.
     */
    public static void onEventImmediately(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void onEventLabel(Context context, String eventId, String label) {
        record(context, eventId, label, null);
    }

    /**
     * Despite the name, the map is logged as params.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> params) {
        record(context, eventId, null, params);
    }

    /**
     * The string value is logged as the label.
     */
    public static void onEventValue(Context context, String eventId, String label) {
        record(context, eventId, label, null);
    }

    public static void onEventWithLabel(Context context, String eventId, String label) {
        record(context, eventId, label, null);
    }

    public static void onEventWithMap(Context context, String eventId, Map<String, String> params) {
        record(context, eventId, null, params);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, String> params) {
        record(context, eventId, null, params);
    }

    public static void onEventWithValue(Context context, String eventId, String label) {
        record(context, eventId, label, null);
    }

    /**
     * The label is logged like any other label.
     */
    public static void onIdentityEvent(Context context, String eventId, String label) {
        record(context, eventId, label, null);
    }

    public static void onPageEvent(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void onSimpleEvent(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void recordEvent(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void report(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void reportClickEvent(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void reportEvent(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void reportEvent(Context context, String eventId, Map<String, String> params) {
        record(context, eventId, null, params);
    }

    public static void reportEvent(Context context, String eventId, String label) {
        record(context, eventId, label, null);
    }

    /**
     * Nothing here is asynchronous: the call logs right away on the caller's thread.
     */
    public static void reportEventAsync(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void reportEventWithParams(Context context, String eventId, Map<String, String> params) {
        record(context, eventId, null, params);
    }

    public static void track(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    /**
     * Logs the map without a context.
     */
    public static void track(String eventId, Map<String, String> params) {
        record(null, eventId, null, params);
    }

    public static void trackClick(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void trackClickEvent(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void trackEvent(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void trackEvent(Context context, String eventId, Map<String, String> params) {
        record(context, eventId, null, params);
    }

    public static void trackEvent(Context context, String eventId, String label) {
        record(context, eventId, label, null);
    }

    public static void trackEventWithParams(Context context, String eventId, Map<String, String> params) {
        record(context, eventId, null, params);
    }

    /**
     * The failure detail is logged as the label.
     */
    public static void trackFailed(Context context, String eventId, String label) {
        record(context, eventId, label, null);
    }

    public static void trackPageEvent(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void trackSimpleEvent(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    /**
     * The detail goes in as the label.
     */
    public static void triggerEventWithDetail(Context context, String eventId, String label) {
        record(context, eventId, label, null);
    }

    public static void reportEventWithActivity(Context context, String eventId) {
        record(context, eventId, null, null);
    }

    public static void reportEventWithValue(Context context, String eventId, String label) {
        record(context, eventId, label, null);
    }

    /**
     * Logs the event id with the label.
     */
    public static void track(Context context, String eventId, String label) {
        record(context, eventId, label, null);
    }
}
