/*
 * Lazily creates one shared holder through double-checked locking on a volatile field. The holder
 * keeps a single VideoBlockEventLogPolicy for its whole life. It gets the play reporter from the
 * VideoReportManager singleton on each call, so both holders hand out the same PlayReporter.
 */
package com.solrino.video.report;

import com.solrino.video.blocklog.VideoBlockEventLogPolicy;

/**
 * Holds the feed's statistics: the block (buffering) log and the play statistics.
 */
public class StatManagerHolder {

    private static volatile StatManagerHolder instance;

    private final VideoBlockEventLogPolicy blockLogPolicy = new VideoBlockEventLogPolicy();

    private StatManagerHolder() {
    }

    public static StatManagerHolder getInstance() {
        if (instance == null) {
            synchronized (StatManagerHolder.class) {
                if (instance == null) {
                    instance = new StatManagerHolder();
                }
            }
        }
        return instance;
    }

    public VideoBlockEventLogPolicy getBlockLogPolicy() {
        return blockLogPolicy;
    }

    public VideoReportManager.PlayReporter getManager() {
        return VideoReportManager.getInstance().getPlayReporter();
    }
}
