/*
 * Thin wrappers over AnalyticsTracker's event builder, plus helpers that read page ids from a
 * Context. Both track methods follow the same steps: they reject the event, then create it with
 * newEvent, optionally apply eventId, attach the map, set page names and report. They differ only
 * in whether the map goes in as relation params or extension params. pageId and sourcePageId
 * answer only for contexts that implement UxaPageProvider.
 */
package com.solrino.talker.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;

import java.util.HashMap;

public class TalkerTracker {

    public static void trackEvent(String eventType, String eventKey, String eventId, HashMap<String, String> relationParam, String nowPageName, String sourcePageName) {
        // A null or empty type, key or current page name drops the event without reporting
        // anything.
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventKey) || TextUtils.isEmpty(nowPageName)) {
            return;
        }

        AnalyticsTracker.EventBuilder builder = AnalyticsTracker.getInstance().newEvent(eventType, eventKey);
        if (!TextUtils.isEmpty(eventId)) {
            // A non-empty eventId is handed to the builder through setEventType; an empty one
            // leaves the builder as newEvent made it.
            builder.setEventType(eventId);
        }

        if (null != relationParam) {
            builder.setRelationParams(relationParam);
        }
        builder.setNowPageName(nowPageName);
        if (!TextUtils.isEmpty(sourcePageName)) {
            builder.setSourcePageName(sourcePageName);
        }
        builder.report();
    }

    /**
     * Same checks and order as trackEvent; the map goes to setExtensionParams instead of
     * setRelationParams.
     */
    public static void trackEventWithExtension(String eventType,String eventKey, String eventId,
                                               HashMap<String, String> extensionParam, String nowPageName, String sourcePageName) {

        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventKey) || TextUtils.isEmpty(nowPageName)) {
            return;
        }

        AnalyticsTracker.EventBuilder builder = AnalyticsTracker.getInstance().newEvent(eventType, eventKey);
        if (!TextUtils.isEmpty(eventId)) {
            builder.setEventType(eventId);
        }

        if (null != extensionParam) {
            builder.setExtensionParams(extensionParam);
        }
        builder.setNowPageName(nowPageName);
        if (!TextUtils.isEmpty(sourcePageName)) {
            builder.setSourcePageName(sourcePageName);
        }

        builder.report();
    }

    /**
     * A null context, or one that is not a UxaPageProvider, yields an empty string rather than
     * null; otherwise the provider's value is returned as is.
     */
    public static String pageId(Context context) {
        if (context==null){
            return "";
        }
        if (context instanceof UxaPageProvider){
            return ((UxaPageProvider) context).getUxaPageId();
        }
        return "";
    }

    /**
     * Same rules as pageId, but reads the provider's source page id.
     */
    public static String sourcePageId(Context context) {
        if (context==null){
            return "";
        }
        if (context instanceof UxaPageProvider){
            return ((UxaPageProvider) context).getSourcePageId();
        }
        return "";
    }
}
