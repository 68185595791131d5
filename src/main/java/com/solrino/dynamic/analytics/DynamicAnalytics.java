package com.solrino.dynamic.analytics;

import com.solrino.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Playback analytics of the dynamic feed: the autoplay state, the timing of the current video
 * (prepared, started, resumed) and the report of a played video.
 */
public class DynamicAnalytics {

    private static final String TOPIC = "consume";
    private static final String EVENT_VIDEO_PLAY = "dynamic_video_play";
    private static final String EVENT_TYPE_PLAY = "3";

    private static volatile DynamicAnalytics instance;

    private final PlayState playState = new PlayState();
    private final VideoTracker videoTracker = new VideoTracker();
    private final VideoPlayReporter videoPlayReporter = new VideoPlayReporter();

    public static DynamicAnalytics getInstance() {
        if (instance == null) {
            synchronized (DynamicAnalytics.class) {
                if (instance == null) {
                    instance = new DynamicAnalytics();
                }
            }
        }
        return instance;
    }

    public PlayState getPlayState() {
        return playState;
    }

    public VideoTracker getVideoTracker() {
        return videoTracker;
    }

    public VideoPlayReporter getVideoPlayReporter() {
        return videoPlayReporter;
    }

    /**
     * Whether a feed video is playing and what started it ("1": a tap on the card).
     */
    public static class PlayState {
        private String source;
        private boolean playing;

        public void setSource(String source) {
            this.source = source;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }

    /**
     * Positions (ms) at which the current video was prepared, started and last resumed.
     */
    public static class VideoTracker {
        private long preparedTime;
        private long duration;
        private long startTime;
        private long resumeTime;

        public void onVideoPrepared(long time, long duration) {
            this.preparedTime = time;
            this.duration = duration;
        }

        public void onVideoStart(long time) {
            this.startTime = time;
        }

        public void onVideoResume(long time) {
            this.resumeTime = time;
        }
    }

    /**
     * Reports how far a feed video was played when playback moved on.
     */
    public static class VideoPlayReporter {

        public void reportVideoPlay(String videoId, long position, long duration, String pageId, String pageName) {
            Map<String, String> params = new HashMap<>();
            params.put("videoId", videoId);
            params.put("position", String.valueOf(position));
            params.put("duration", String.valueOf(duration));
            AnalyticsTracker.getInstance().newEvent(TOPIC, EVENT_VIDEO_PLAY)
                    .setEventType(EVENT_TYPE_PLAY)
                    .setRelationParams(params)
                    .setNowPageId(pageId)
                    .setNowPageName(pageName)
                    .report();
        }
    }
}
