/*
 * Builds short-video analytics events and passes each one to AnalyticsTracker through the one
 * private send method, always with topic "consume" and type "1". The bean-based reports copy a
 * fixed set of fields from a BlackFeedAnalyticsBean into string parameters. The nested
 * PlayReporter keeps session state between calls, so reportPlay must run first: it sets the video,
 * owner and start position that every later session event carries. Play time is summed from
 * elapsedRealtime intervals between onPlayStart and pause, and reportStopPosition sends that sum
 * and then zeroes it. Reporter sends one-shot feed play records and can flush the tracker.
 */
package com.solrino.video.report;

import android.os.SystemClock;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.video.analytics.BlackFeedAnalyticsBean;

import java.util.HashMap;

/**
 * Sends the short-video statistics: the play session of the video on screen (start, seeks,
 * pauses, how long it played), the feed's play records and single click events.
 */
public class VideoReportManager {

    private static final String TOPIC = "consume";

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile VideoReportManager instance;

    /**
     * Both reporters live as long as the singleton, so PlayReporter's session fields persist
     * across calls made through getInstance.
     */
    private final PlayReporter playReporter = new PlayReporter();
    private final Reporter reporter = new Reporter();

    private VideoReportManager() {
    }

    public static VideoReportManager getInstance() {
        if (instance == null) {
            synchronized (VideoReportManager.class) {
                if (instance == null) {
                    instance = new VideoReportManager();
                }
            }
        }
        return instance;
    }

    public PlayReporter getPlayReporter() {
        return playReporter;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /**
     * Every event in this class passes through here. reportEvent passes null for both page fields,
     * and the PlayReporter calls pass null for the page name.
     */
    private static void send(String eventKey, String pageName, String sourcePage, HashMap<String, String> params) {
        AnalyticsTracker.getInstance().newEvent(TOPIC, eventKey)
                .withType("1")
                .withPageName(pageName)
                .withSourcePage(sourcePage)
                .withParams(params)
                .report();
    }

    /**
     * Sends a bare event with no page fields and an empty parameter map rather than null.
     */
    public void reportEvent(String eventKey) {
        send(eventKey, null, null, new HashMap<String, String>());
    }

    public void reportAvatarClick(String videoId, String userId, String pageName, String sourcePageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", videoId);
        params.put("user_id", userId);
        send("click_video_avatar", pageName, sourcePageId, params);
    }

    public void reportStart(BlackFeedAnalyticsBean bean) {
        sendBean("video_play_start", bean);
    }

    public void reportBlock(BlackFeedAnalyticsBean bean) {
        sendBean("video_play_block", bean);
    }

    /**
     * Unlike the other bean reports, this one takes its event key from the caller.
     */
    public void reportProgress(BlackFeedAnalyticsBean bean, String eventKey) {
        sendBean(eventKey, bean);
    }

    public void reportEnd(BlackFeedAnalyticsBean bean) {
        sendBean("video_play_end", bean);
    }

    public void reportPause(BlackFeedAnalyticsBean bean) {
        sendBean("video_play_pause", bean);
    }

    public void reportPlay(BlackFeedAnalyticsBean bean) {
        sendBean("video_play", bean);
    }

    public void reportSeek(BlackFeedAnalyticsBean bean) {
        sendBean("video_play_seek", bean);
    }

    /**
     * The bean must not be null, because the first getter would throw a NullPointerException.
     * Numbers are turned into strings, and fullscreen becomes "1" or "0".
     */
    private void sendBean(String eventKey, BlackFeedAnalyticsBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", bean.getCurVideoId());
        params.put("act_type", bean.getActType());
        params.put("play_duration", String.valueOf(bean.getTotalPlayTime()));
        params.put("cur_time", String.valueOf(bean.getCurTime()));
        params.put("event_time", String.valueOf(bean.getEventTime()));
        params.put("fullscreen", bean.isFullscreen() ? "1" : "0");
        params.put("click_flag", bean.getClickFlag());
        params.put("position", String.valueOf(bean.getPosition()));
        params.put("recommend_source", String.valueOf(bean.getRecommendSource()));
        params.put("content_type", String.valueOf(bean.getContentType()));
        params.put("session_id", bean.getSessionId());
        send(eventKey, bean.getPageName(), bean.getSourcePage(), params);
    }

    /**
     * The play session of the video on screen: where it started and stopped, its seeks and how
     * long it actually played.
     */
    public static class PlayReporter {
        private String videoId;
        private String ownerId;
        private String sourcePageId;
        private int recommendSource;
        private long startPosition;
        private long lastPosition;
        private long duration;
        /**
         * Milliseconds of play summed from finished stretches; the stretch still running is added
         * only when pause runs.
         */
        private long playedMillis;
        /**
         * -1 means play time is not being counted; any other value is the elapsedRealtime at which
         * the current playing stretch began.
         */
        private long playingSince = -1;

        /**
         * Starts a new session: start and last position both become startPosition, duration and
         * counted time go back to zero, and counting stops. Only then is video_play sent, so it
         * carries the new values.
         */
        public void reportPlay(String videoId, String ownerId, long startPosition, String sourcePageId, int recommendSource) {
            this.videoId = videoId;
            this.ownerId = ownerId;
            this.startPosition = startPosition;
            this.lastPosition = startPosition;
            this.duration = 0;
            this.sourcePageId = sourcePageId;
            this.recommendSource = recommendSource;
            playedMillis = 0;
            playingSince = -1;
            send("video_play", null, sourcePageId, params());
        }

        /**
         * Only the first call after a pause records the time. Repeated play callbacks therefore do
         * not restart the stretch and lose time already played.
         */
        public void onPlayStart() {
            if (playingSince < 0) {
                playingSince = SystemClock.elapsedRealtime();
            }
        }

        /**
         * Stops counting play time, e.g. when the page goes to the background.
         */
        public void pause() {
            // Example: playingSince 10000 and now 14500 adds 4500 ms. Resetting to -1 makes a
            // second pause add nothing.
            if (playingSince >= 0) {
                playedMillis += SystemClock.elapsedRealtime() - playingSince;
                playingSince = -1;
            }
        }

        /**
         * Sends the session fields plus seek_position; dragStart chooses between video_seek_start
         * and video_seek_end. Play time counting is left untouched.
         */
        public void onSeek(long position, boolean dragStart) {
            HashMap<String, String> params = params();
            params.put("seek_position", String.valueOf(position));
            send(dragStart ? "video_seek_start" : "video_seek_end", null, sourcePageId, params);
        }

        public void onReplay() {
            send("video_replay", null, sourcePageId, params());
        }

        /**
         * Only stores the values; they go out with the next event that params() builds.
         */
        public void reportProgress(long position, long duration) {
            this.lastPosition = position;
            this.duration = duration;
        }

        /**
         * Routes the player's state to onPlayStart or pause, so their duplicate guards apply here
         * too.
         */
        public void reportPlayState(boolean playing, long position) {
            lastPosition = position;
            if (playing) {
                onPlayStart();
            } else {
                pause();
            }
        }

        /**
         * Moves the start position without resetting counted play time or sending anything.
         */
        public void reportStartPosition(long position) {
            startPosition = position;
            lastPosition = position;
        }

        /**
         * pause runs before the params are built, so the stretch still running is included in
         * play_duration. Example: 4500 ms counted plus a running 2000 ms stretch sends 6500.
         * Zeroing afterwards makes a second stop with no new play report 0.
         */
        public void reportStopPosition(long position) {
            lastPosition = position;
            pause();
            HashMap<String, String> params = params();
            params.put("stop_position", String.valueOf(position));
            params.put("play_duration", String.valueOf(playedMillis));
            send("video_play_stop", null, sourcePageId, params);
            playedMillis = 0;
        }

        /**
         * Fields shared by every session event; each call returns a new map that callers extend
         * with their own keys.
         */
        private HashMap<String, String> params() {
            HashMap<String, String> params = new HashMap<>();
            params.put("video_id", videoId);
            params.put("owner_id", ownerId);
            params.put("recommend_source", String.valueOf(recommendSource));
            params.put("start_position", String.valueOf(startPosition));
            params.put("position", String.valueOf(lastPosition));
            params.put("duration", String.valueOf(duration));
            return params;
        }
    }

    /**
     * Play records of the feed, one per video shown.
     */
    public static class Reporter {

        /**
         * Uses only its arguments; none of the PlayReporter session state is involved.
         */
        public void reportPlay(String videoId, long duration, String ownerId, long position, boolean fullscreen,
                               String sourcePageId, int recommendSource, int scene, int bizType, String pageName) {
            HashMap<String, String> params = new HashMap<>();
            params.put("video_id", videoId);
            params.put("duration", String.valueOf(duration));
            params.put("owner_id", ownerId);
            params.put("position", String.valueOf(position));
            params.put("fullscreen", fullscreen ? "1" : "0");
            params.put("recommend_source", String.valueOf(recommendSource));
            params.put("scene", String.valueOf(scene));
            params.put("biz_type", String.valueOf(bizType));
            send("video_play_record", pageName, sourcePageId, params);
        }

        /**
         * Sends what is still queued when the feed page goes away.
         */
        public void onPageDestroy() {
            // Calls flush on the shared AnalyticsTracker; nothing in this class changes.
            AnalyticsTracker.getInstance().flush();
        }
    }
}
