/*
 * Runs listener.onSchedule every two minutes on a java.util.Timer background thread, with the
 * first run at once. start creates the timer and task as needed and also resets
 * YouthPlayTimeTracker's pending time and resume timestamp. stop cancels both objects and nulls
 * them so a later start builds fresh ones. The static isRunning flag makes repeated start or stop
 * calls no-ops.
 */
package com.solrino.person.localstate;

import static com.solrino.person.localstate.PersonConstants.TIMER_PERIOD_MS;

import com.solrino.base.log.AppLog;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduleHelper {
    public static final String LOG_TAG = "TimerScheduleHelper";
    private Timer timer;
    private TimerTask task;
    private ScheduleListener listener;
    private final long scheduleDelayMs = 0;


    /**
     * Static, so this flag is shared by all instances: while any instance is running, start on
     * another instance does nothing.
     */
    public static boolean isRunning = false;

    public TimerScheduleHelper() {
    }

    public void setListener(ScheduleListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (isRunning) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSchedule();
                    }
                }
            };
        }
        if (task != null && timer != null) {
            // With a delay of 0, onSchedule fires at once and then every TIMER_PERIOD_MS, always
            // on the Timer thread, not the main thread.
            timer.schedule(task, scheduleDelayMs, TIMER_PERIOD_MS);
            AppLog.logLiveCommon(LOG_TAG, "schedule: start");
            // A fresh run starts with no pending time, so the first updateAndCheckLimit adds 0.
            YouthPlayTimeTracker.pendingPlayTime = 0L;
            YouthPlayTimeTracker.lastResumeTime = System.currentTimeMillis();
            isRunning = true;
        }
    }

    public void stop() {
        if (!isRunning) {
            return;
        }
        if (task != null) {
            task.cancel();
            // Both objects are nulled because a cancelled Timer or TimerTask cannot be scheduled
            // again; schedule would throw IllegalStateException.
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        isRunning = false;
    }

    public interface ScheduleListener {
        void onSchedule();
    }
}
