/*
 * Formats a timestamp relative to a reference time: today gets a short form, the same calendar
 * year drops the year, and other years get the full date. formatTime and formatLiveStartTime both
 * call formatStartTime.
 */
package com.solrino.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间点与开播时间的显示格式.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * 时间点显示, 格式同 {@link #formatStartTime(long, long)}.
     */
    public static String formatTime(long millis) {
        return formatStartTime(millis, System.currentTimeMillis());
    }

    /**
     * 开播时间: 与 now 同一天显示 "今天 HH:mm", 同一年显示 "MM-dd HH:mm", 否则 "yyyy-MM-dd HH:mm".
     */
    public static String formatStartTime(long startTime, long now) {
        // Both calendars use the device's default time zone, so "today" means the local day.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        String pattern;
        // Day of year is compared only after the years match. Otherwise the same day number in two
        // different years would count as today.
        if (start.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            if (start.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {
                // For example, a start ten minutes before now on the same local day gives "今天 "
                // followed by hours and minutes.
                return "今天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(startTime));
            }
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(startTime));
    }

    /**
     * Same result as formatStartTime.
     */
    public static String formatLiveStartTime(long startTime, long now) {
        return formatStartTime(startTime, now);
    }
}
