/*
 * Formats a millisecond position as mm:ss, or HH:mm:ss once it reaches an hour; negative input
 * shows as 00:00.
 */
package com.solrino.library.utils.common;

import java.util.Locale;

/**
 * 播放进度的时间格式
 */
public class TimeFormatter {

    /** 毫秒 -> mm:ss（满一小时为 HH:mm:ss） */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        // Example: 3725000 ms is 3725 s, giving 01:02:05.
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}
