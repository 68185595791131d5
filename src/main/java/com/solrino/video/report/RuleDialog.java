package com.solrino.video.report;

import android.os.HandlerThread;

/**
 * Owns the one worker thread on which the video statistics are put together, so block events
 * are handled in order off the main thread.
 */
public class RuleDialog {

    private static volatile RuleDialog instance;

    public final HandlerThread workerThread;

    private RuleDialog() {
        workerThread = new HandlerThread("video-report");
        workerThread.start();
    }

    public static RuleDialog getInstance() {
        if (instance == null) {
            synchronized (RuleDialog.class) {
                if (instance == null) {
                    instance = new RuleDialog();
                }
            }
        }
        return instance;
    }
}
