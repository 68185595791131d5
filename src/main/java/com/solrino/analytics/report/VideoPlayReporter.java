/*
 * Turns one video play into a tracking event with topic video and key video_play_duration, through
 * the single shared instance. Numbers are sent as decimal strings in the relation parameters.
 */
package com.solrino.analytics.report;

import com.solrino.analytics.AnalyticsTracker;

import java.util.HashMap;

/**
 * Reports how long a video was played, as a tracking event of the video topic.
 */
public class VideoPlayReporter {

    private static final VideoPlayReporter INSTANCE = new VideoPlayReporter();

    private VideoPlayReporter() {
    }

    public static VideoPlayReporter getInstance() {
        return INSTANCE;
    }

    public void reportPlayDuration(long contentId, int playCount, int scene, int contentType, int status, String extraInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", String.valueOf(contentId));
        params.put("play_count", String.valueOf(playCount));
        params.put("scene", String.valueOf(scene));
        params.put("content_type", String.valueOf(contentType));
        params.put("status", String.valueOf(status));
        // A null extraInfo leaves the extra_info key out instead of sending an empty value.
        if (extraInfo != null) {
            params.put("extra_info", extraInfo);
        }
        // Event type 7 and page name video_play are fixed for every report.
        AnalyticsTracker.getInstance().newEvent("video", "video_play_duration")
                .setEventType("7")
                .setNowPageName("video_play")
                .setRelationParams(params)
                .report();
    }
}
