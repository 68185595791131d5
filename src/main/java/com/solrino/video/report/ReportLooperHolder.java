package com.solrino.video.report;

import android.os.HandlerThread;

/**
 * Owns the one worker thread on which the video statistics are put together, so block events
 * are handled in order off the main thread.
 */
public class ReportLooperHolder {

    private static volatile ReportLooperHolder instance;

    public final HandlerThread workerThread;

    private ReportLooperHolder() {
        workerThread = new HandlerThread("video-report");
        workerThread.start();
    }

    public static ReportLooperHolder getInstance() {
        if (instance == null) {
            synchronized (ReportLooperHolder.class) {
                if (instance == null) {
                    instance = new ReportLooperHolder();
                }
            }
        }
        return instance;
    }
}
