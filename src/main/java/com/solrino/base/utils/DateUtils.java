package com.solrino.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时长与开播时间的显示格式.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * 毫秒时长显示为 mm:ss, 一小时以上为 HH:mm:ss.
     */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * 开播时间: 与 now 同一天显示 "今天 HH:mm", 同一年显示 "MM-dd HH:mm", 否则 "yyyy-MM-dd HH:mm".
     */
    public static String formatStartTime(long startTime, long now) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        String pattern;
        if (start.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            if (start.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {
                return "今天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(startTime));
            }
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(startTime));
    }

    public static String formatLiveStartTime(long startTime, long now) {
        return formatStartTime(startTime, now);
    }
}
