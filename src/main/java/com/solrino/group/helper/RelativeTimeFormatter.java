/*
 * Turns a past millisecond timestamp into a relative label: just now, minutes or hours ago when
 * DateUtils.daysBetween reports the same day, yesterday with an hour and minute, or a
 * month-and-day style date for anything older.
 */
package com.solrino.group.helper;

import com.solrino.base.utils.ResourceUtils;
import com.solrino.group.R;
import com.solrino.library.utils.density.DateUtils;

import java.util.Date;

public class RelativeTimeFormatter {

    public static String formatTime(long timestamp) {
        long now = new Date().getTime();
        long delta = now - timestamp;
        // Timestamps equal to or later than the current time read as just now.
        if (delta <= 0) {
            return ResourceUtils.getString(R.string.just_now);
        }
        int daysDiff = DateUtils.daysBetween(timestamp, now);
        if (daysDiff == 0) {
            // Example: a delta of 9,000,000 ms gives 2 hours and "2" plus the hours string;
            // 2,700,000 ms gives 0 hours, then 45 minutes; under 60,000 ms reads just now.
            long remainder = delta % (24 * 60 * 60 * 1000);
            long hours = remainder / (60 * 60 * 1000);
            if (hours > 0) {
                return hours + ResourceUtils.getString(R.string.several_hours_before);
            } else {
                remainder %= (60 * 60 * 1000);
                long minutes = remainder / (60 * 1000);
                if (minutes >= 1) {
                    return minutes + ResourceUtils.getString(R.string.several_minutes_before);
                } else {
                    return ResourceUtils.getString(R.string.just_now);
                }
            }
        } else if (daysDiff == 1) {
            return ResourceUtils.getString(R.string.yesterday) + " " + DateUtils.formatHourMinute(timestamp);
        } else {
            return DateUtils.formatMonthDayMinuteIfSameYear(timestamp);
        }
    }
}
