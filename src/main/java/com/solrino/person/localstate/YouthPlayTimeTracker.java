/*
 * Tracks youth-mode play time per account and per day in preferences, with a one-hour cap. The
 * total is stored under YOUTH_TOTAL_PLAY_TIME_KEY plus the user id, and resetIfNewDay zeroes it
 * whenever the stored day-of-year differs from today. updateAndCheckLimit adds pendingPlayTime on
 * each timer tick, while flushPlayTime adds the wall time since lastResumeTime.
 * TimerScheduleHelper.start resets the shared static fields.
 */
package com.solrino.person.localstate;

import static com.solrino.person.localstate.PersonConstants.YOUTH_TIMER_TODAY_DATE_KEY;
import static com.solrino.person.localstate.PersonConstants.YOUTH_TOTAL_PLAY_TIME_KEY;

import com.solrino.base.AppManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class YouthPlayTimeTracker {

    /**
     * 1000 × 60 × 60 = 3,600,000 ms, one hour.
     */
    public static final long MAX_PLAY_MS = 1000 * 60 * 60;// 播放1个小时

    public static long lastResumeTime = 0;

    public static long pendingPlayTime = 0L;

    /**
     * 当前小时是否处于 [startHour, endHour) 时段内
     */
    public static boolean isInTimeRange(int startHour, int endHour) {
        if (startHour < 0 || endHour < 0) {
            return false;
        }
        GregorianCalendar calendar = new GregorianCalendar();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // The range is half-open: for (20, 22) the result is true at 20:59 and false at 22:00.
        // When startHour ≥ endHour, as in (22, 6), the result is never true.
        return hour >= startHour && hour < endHour;
    }

    /**
     * 更新每次的播放时间，并且判断 1个小时是否超标
     */
    public static boolean updateAndCheckLimit() {
        lastResumeTime = System.currentTimeMillis();
        resetIfNewDay();

        long totalPlayTime = (long) PrefsHelper.getValue(AppManager.getInstance().getContext(), YOUTH_TOTAL_PLAY_TIME_KEY + ServiceLocator.getInstance().getAccountService().getUserId(), 0L);

        // Each call adds the previous call's pending amount and then sets it to 120000 ms, one
        // timer period. After a start the first tick adds 0, so the 31st tick reaches 30 × 2
        // minutes = 60 minutes, and the ≥ check returns true.
        totalPlayTime = totalPlayTime + pendingPlayTime;
        saveTotalPlayTime(totalPlayTime);
        pendingPlayTime =120000L;
        return totalPlayTime >= MAX_PLAY_MS;
    }


    public static boolean isLimitReached() {
        resetIfNewDay();
        long tp = (long) PrefsHelper.getValue(AppManager.getInstance().getContext(), YOUTH_TOTAL_PLAY_TIME_KEY + ServiceLocator.getInstance().getAccountService().getUserId(), 0L);
        return tp >= MAX_PLAY_MS;
    }

    public static void saveTotalPlayTime(long playTime) {
        PrefsHelper.putValue(AppManager.getInstance().getContext(), YOUTH_TOTAL_PLAY_TIME_KEY + ServiceLocator.getInstance().getAccountService().getUserId(), playTime);
        resetIfNewDay();
    }

    public static void flushPlayTime() {
        resetIfNewDay();
        long currentTime = System.currentTimeMillis();
        long tp = (long) PrefsHelper.getValue(AppManager.getInstance().getContext(), YOUTH_TOTAL_PLAY_TIME_KEY + ServiceLocator.getInstance().getAccountService().getUserId(), 0l);
        // Time is added only when a resume time was recorded and lies in the past; lastResumeTime
        // is not changed here.
        if (currentTime > lastResumeTime && lastResumeTime > 0){
            PrefsHelper.putValue(AppManager.getInstance().getContext(), YOUTH_TOTAL_PLAY_TIME_KEY + ServiceLocator.getInstance().getAccountService().getUserId(), tp + currentTime - lastResumeTime);
        }
    }



    public static void resetIfNewDay() {
        GregorianCalendar calendar = new GregorianCalendar();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        // The day marker is a single key shared by all users, while the total is per user, so on a
        // new day only the current account's total is zeroed. The default of 0 never equals a real
        // day-of-year (1 to 366), so the very first call always resets.
        int yday = (int) PrefsHelper.getValue(AppManager.getInstance().getContext(), YOUTH_TIMER_TODAY_DATE_KEY, 0);
        if (today != yday) {
            pendingPlayTime = 0L;
            PrefsHelper.putValue(AppManager.getInstance().getContext(), YOUTH_TIMER_TODAY_DATE_KEY, today);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), YOUTH_TOTAL_PLAY_TIME_KEY +ServiceLocator.getInstance().getAccountService().getUserId() , 0L);
        }
    }
}
