/*
 * Runs two once-a-second countdowns for a PK on one shared java.util.Timer. Each tick is reported
 * as an Android Message through the presenter's forwardMessage, so the presenter's handleMessage
 * updates the card rather than the timer thread. CountDownTask counts the match time down and also
 * carries the kill-lead seconds set by setKillLeadCountdown. KillLeadTask runs a separate kill
 * countdown that refreshKillLead replaces on every call. The Timer and tasks are created lazily;
 * release cancels all of them, and a later start builds fresh ones.
 */
package com.solrino.room.core.part;

import android.os.Message;

import com.solrino.base.log.AppLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * PK时间管理.
 */
public class PkCountDownManager {

    /**
     * These negative codes share the presenter's handler with its own -201 to -203 codes, so every
     * value has to differ.
     */
    public static final int MSG_COUNT_DOWN = -100;
    /**
     * PK主动出击定时器
     */
    public static final int MSG_KILL_LEAD = -200;

    /**
     * 定时器Tick
     */
    public static final long TICK_INTERVAL = 1000;

    public static final long MINUTE_MILLIS = 60 * 1000;

    private static final String LOG_TAG = "PKCountDownManager";
    private PkCountDownManager.CountDownTask countDownTask;
    private PkCountDownManager.KillLeadTask killLeadTask;

    /**
     * A cancelled Timer cannot schedule again, so release nulls this field and the next start
     * creates a new Timer.
     */
    private Timer timer;

    private final PkPresenter presenter;

    public PkCountDownManager(PkPresenter presenter) {
        this.presenter = presenter;
    }

    public void startCountDown(long duration) {
        if (null == countDownTask) {
            countDownTask = new CountDownTask();
        }

        if (null == timer) {
            timer = new Timer();
        }

        // A TimerTask can be scheduled only once, so the started flag turns repeat calls into
        // no-ops. Negative durations are ignored. Pending ticks are removed before scheduling.
        if (!countDownTask.started && duration >= 0) {
            countDownTask.remainingMillis = duration;
            presenter.removeMessage(MSG_COUNT_DOWN);
            // A delay of 0 sends the first tick at once.
            timer.schedule(countDownTask, 0, TICK_INTERVAL);
            countDownTask.started = true;
        }
    }

    public void refreshKillLead(boolean killBegin, long killLeftTime) {
        // A negative result in whole seconds returns before anything is cancelled, so a running
        // kill countdown keeps going.
        int killSeconds = (int) (killLeftTime / 1000);

        AppLog.logLiveCommon(LOG_TAG, "refreshKillLeadTask " + killSeconds);

        if (killSeconds < 0) {
            return;
        }

        // Each call drops the old task's queued messages and builds a new task, because a
        // cancelled TimerTask cannot be rescheduled.
        presenter.removeMessage(MSG_KILL_LEAD);
        if (killLeadTask != null) {
            killLeadTask.cancel();
        }

        killLeadTask = new KillLeadTask();

        if (null == timer) {
            timer = new Timer();
        }

        killLeadTask.sponsor = killBegin;
        killLeadTask.remainingSeconds = killSeconds;
        // The direct run posts the current value immediately, and the scheduled runs start one
        // tick later. For 3 s this posts 3 now, then 2, 1 and 0, and the task cancels itself on
        // the following tick.
        killLeadTask.run();

        if (killLeadTask != null) {
            timer.schedule(killLeadTask, TICK_INTERVAL, TICK_INTERVAL);
        }
    }

    public void setKillLeadCountdown(long startTime, long serverTime) {

        // Seconds until the kill phase by the server's clock: start 1004500 and server 1000000
        // give 4500 ms, which is 4 s. Only a positive value is taken, and only the first one per
        // CountDownTask.
        long killLeadTime = startTime - serverTime;
        int leftSeconds = (int) (killLeadTime / 1000);

        if (null == countDownTask) {
            countDownTask = new CountDownTask();
        }

        if (leftSeconds > 0 && !countDownTask.hasKillLead) {
            countDownTask.hasKillLead = true;
            countDownTask.killLeadSeconds = leftSeconds;
        }
    }

    public void release() {
        // Both tasks are cancelled before the Timer, and all three fields end up null.
        cancelCountDown();

        cancelKillLead();

        cancelTimer();
    }

    private void cancelTimer() {
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void cancelCountDown() {
        if (null != countDownTask) {
            countDownTask.cancel();
            countDownTask = null;
        }
    }

    public void cancelKillLead() {

        if (null != killLeadTask) {
            killLeadTask.cancel();
            killLeadTask = null;
        }
    }

    private class CountDownTask extends TimerTask {

        private long remainingMillis;
        private boolean started;
        /**
         * Starting at -1 makes the first tick always report its minute.
         */
        private int lastMinute = -1;

        public boolean hasKillLead;
        /**
         * run decrements this every tick. -1 means there is no kill-lead value to show.
         */
        public int killLeadSeconds = -1;

        @Override
        public void run() {
            // Minutes are counted against the time left before the kill-lead window. With 300000
            // ms left and a 120000 ms lead, 180000 gives minute 3; one tick later 179000 gives 2,
            // which is reported because it changed. arg1 is -1 on ticks where the minute stays the
            // same.
            long effectiveDuration = remainingMillis - PkConfig.getKillLeadDuration();
            int currentMinute = (int) (effectiveDuration / MINUTE_MILLIS);
            Message message = Message.obtain();
            message.obj = remainingMillis;

            if (lastMinute != currentMinute) {
                message.arg1 = currentMinute;
                lastMinute = currentMinute;
            }else {
                message.arg1 = -1;
            }

            if (hasKillLead && killLeadSeconds >= 0) {
                message.arg2 = killLeadSeconds;
            }else {
                message.arg2 = -1;
            }

            message.what = MSG_COUNT_DOWN;
            presenter.forwardMessage(message);

            // The tick that reports 0 ms schedules the roll poll and cancels this task. That also
            // nulls the manager's field, so a later startCountDown builds a new task.
            if (remainingMillis > 0) {
                remainingMillis -= TICK_INTERVAL;
            } else {
                presenter.scheduleRollPolling();
                cancelCountDown();
            }

            if (killLeadSeconds >= 0) {
                killLeadSeconds--;
            }
        }
    }

    private class KillLeadTask extends TimerTask {

        public boolean sponsor;
        public int remainingSeconds = -1;

        @Override
        public void run() {
            // obj carries the sponsor flag as a Boolean, which handleMessage checks with
            // instanceof.
            if (remainingSeconds >= 0) {
                Message message = Message.obtain();
                message.what = MSG_KILL_LEAD;
                message.arg1 = remainingSeconds;
                message.obj = sponsor;
                presenter.forwardMessage(message);
                remainingSeconds--;
            } else {
                cancelKillLead();
            }
        }
    }
}
