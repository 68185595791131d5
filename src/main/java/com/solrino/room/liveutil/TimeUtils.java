/*
 * Turns millisecond values into display strings. formatDuration and formatSecondsMillis format
 * lengths of time. formatRelativeTime describes a past timestamp relative to now using string
 * resources, and for older times defers to formatDateTime, which leaves out the year for dates in
 * the current year.
 */
package com.solrino.room.liveutil;

import android.text.TextUtils;

import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.room.R;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * 将毫秒显示为 --:--:-- 格式 当前时间为毫秒
     */
    public static String formatDuration(long time, String spliter) {
        if (TextUtils.isEmpty(spliter)) {
            spliter = ":";
        }
        // Milliseconds are truncated to whole seconds. Example: 3,725,000 ms is 3725 s, which
        // gives 01:02:05. Hours are not capped, so 100 hours prints as 100.
        time /= 1000;
        String H = time / 3600 + "";
        String i = (time % 3600) / 60 + "";
        String s = (time % 3600) % 60 + "";
        if (H.length() == 1) {
            H = "0" + H;
        }
        if (i.length() == 1) {
            i = "0" + i;
        }
        if (s.length() == 1) {
            s = "0" + s;
        }
        String formatTime = H + spliter + i + spliter + s;
        return formatTime;
    }

    public static String formatSecondsMillis(long time) {

        // Hundredths are truncated, not rounded: 5,678 ms gives 05.67 and 12,345 ms gives 12.34.
        String seconds = time / 1000 + "";
        String millis = time % 1000 / 10 + "";
        if (millis.length() == 1) {
            millis = "0" + millis;
        }
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        String formatTime = seconds + "." + millis;
        return formatTime;

    }

    public static String formatRelativeTime(long timeMills) {
        long now = new Date().getTime();
        long diff = now - timeMills;
        // A timestamp at or after now shows the just_now string.
        if (diff > 0) {
            // Days are counted as DateUtils.daysBetween counts them, which decides between
            // relative text, yesterday and a full date.
            int days = DateUtils.daysBetween(timeMills, now);
            //同一天，显示相对时间
            if (days == 0) {
                // Example on the same day: 2 h 30 min ago gives 2 plus several_hours_before; 45
                // min gives 45 plus several_minutes_before; anything under a minute gives
                // just_now.
                diff %= (24 * 60 * 60 * 1000);
                long hours = diff / (60 * 60 * 1000);
                if (hours > 0) {
                    return hours + ResourceUtils.getString(R.string.several_hours_before);
                }
                diff %= (60 * 60 * 1000);
                long minutes = diff / (60 * 1000);
                if (minutes >= 1) {
                    return minutes + ResourceUtils.getString(R.string.several_minutes_before);
                } else {
                    return ResourceUtils.getString(R.string.just_now);
                }
            } else if (days == 1) {
                // One day back gives the yesterday string followed by the hour and minute of the
                // timestamp.
                return ResourceUtils.getString(R.string.yesterday)+" "+DateUtils.formatHourMinute(timeMills);
            } else {
                return formatDateTime(timeMills);
            }
        } else {
            return ResourceUtils.getString(R.string.just_now);
        }
    }

    public static String formatDateTime(long timestamp) {

        Calendar calendar = Calendar.getInstance();
        // The current year must be read before setTime overwrites the calendar with the timestamp.
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date(timestamp));
        int calendarYear = calendar.get(Calendar.YEAR);
        if (calendarYear == currentYear) {
            return com.solrino.library.utils.density.TimeUtils.formatDate(timestamp, "MM-dd HH:mm");
        } else {
            return com.solrino.library.utils.density.TimeUtils.formatDate(timestamp, "yyyy-MM-dd HH:mm");
        }
    }
}
