/*
 * Static entry points that turn a topic, an event key, page names and parameter maps into a
 * tracker event and report it. Each track method asks the AnalyticsTracker singleton for an
 * EventBuilder, copies in only the optional values that are set, and calls report, which builds
 * the event and posts it to the dispatcher. The page helpers read page keys from a Context that
 * implements UxaPageProvider. The remaining methods forward to these under other names.
 */
package com.solrino.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.analytics.page.UxaPageProvider;

import java.util.HashMap;

public class Analytics {

    /**
     * 通用埋点，参数构建生成通用的json
     */
    public static void track(String topic, String eventKey, String eventType, HashMap<String, String> relationParams, String now_page_name, String source_page_name) {

        // A missing topic, event key or current page drops the event silently, so the builder's
        // own argument check never sees an empty value from this path; for example track("t", "k",
        // null, null, "", null) reports nothing.
        if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(eventKey) && !TextUtils.isEmpty(now_page_name)) {
            AnalyticsTracker.EventBuilder builder = AnalyticsTracker.getInstance()
                    .newEvent(topic, eventKey);

            if (!TextUtils.isEmpty(eventType))
                builder.setEventType(eventType);

            // The map here goes to the relation block; trackWithDetail sends the same kind of map
            // to the extension block instead, and trackWithExtra fills both. The builder keeps a
            // reference to the caller's map until the event is built.
            if (relationParams != null)
                builder.setRelationParams(relationParams);

            builder.setNowPageName(now_page_name);

            if (!TextUtils.isEmpty(source_page_name))
                builder.setSourcePageName(source_page_name);

            builder.report();
        }
    }

    public static void trackWithDetail(String topic, String eventKey, String eventType, HashMap<String, String> extensionParams, String now_page_name, String source_page_name) {

        if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(eventKey) && !TextUtils.isEmpty(now_page_name)) {
            AnalyticsTracker.EventBuilder builder = AnalyticsTracker.getInstance()
                    .newEvent(topic, eventKey);

            if (!TextUtils.isEmpty(eventType))
                builder.setEventType(eventType);

            if (extensionParams != null)
                builder.setExtensionParams(extensionParams);

            builder.setNowPageName(now_page_name);

            if (!TextUtils.isEmpty(source_page_name))
                builder.setSourcePageName(source_page_name);

            builder.report();
        }
    }

    public static void trackWithExtra(String topic, String eventKey, String eventType, HashMap<String, String> relationParams, HashMap<String, String> extensionParams, String now_page_name, String source_page_name) {

        if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(eventKey) && !TextUtils.isEmpty(now_page_name)) {
            AnalyticsTracker.EventBuilder builder = AnalyticsTracker.getInstance()
                    .newEvent(topic, eventKey);

            if (!TextUtils.isEmpty(eventType))
                builder.setEventType(eventType);

            if (relationParams != null)
                builder.setRelationParams(relationParams);

            if (extensionParams != null)
                builder.setExtensionParams(extensionParams);

            builder.setNowPageName(now_page_name);

            if (!TextUtils.isEmpty(source_page_name))
                builder.setSourcePageName(source_page_name);

            builder.report();
        }
    }

    /**
     * 获取页面监控key
     */
    public static String getUxaPageId(Context context) {
        // Returns an empty string both for a null context and for a context that is not a
        // UxaPageProvider, so these two cases look the same to the caller.
        if (context == null) {
            return "";

        } else if (context instanceof UxaPageProvider) {
            return ((UxaPageProvider) context).getUxaPageId();
        }

        return "";
    }

    /**
     * 获取来源页面key
     */
    public static String getSourcePageId(Context context) {
        if (context == null) {
            return "";

        } else if (context instanceof UxaPageProvider) {
            return ((UxaPageProvider) context).getSourcePageId();
        }

        return "";
    }

    /**
     * onEvent and reportEvent are other names for track with the same arguments;
     * getCurrentPageName returns the current page key, and getSourcePage and getSourcePageName
     * both return the source page key.
     */
    public static void onEvent(String topic, String eventKey, String eventType, HashMap<String, String> relationParams, String now_page_name, String source_page_name) {
        track(topic, eventKey, eventType, relationParams, now_page_name, source_page_name);
    }

    public static String getCurrentPageName(Context context) {
        return getUxaPageId(context);
    }

    public static String getSourcePage(Context context) {
        return getSourcePageId(context);
    }

    public static String getSourcePageName(Context context) {
        return getSourcePageId(context);
    }

    public static void reportEvent(String topic, String eventKey, String eventType, HashMap<String, String> relationParams, String now_page_name, String source_page_name) {
        track(topic, eventKey, eventType, relationParams, now_page_name, source_page_name);
    }
}
