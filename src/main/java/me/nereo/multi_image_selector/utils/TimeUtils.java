/*
 * Formats timestamps as dates, durations as clock strings, and file modification times as dates.
 */
package me.nereo.multi_image_selector.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {
    //时间戳转字符串
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    //时间戳转字符串
    public static String formatDateDefault(long time) {
        return formatDate(time, "yyyy-MM-dd");
    }

    public static String formatDuration(long millis) {
        // Zero, negative values and values of a full day or more all render as "00:00".
        if (millis <= 0 || millis >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = (int) (millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped, but the one-day cap above keeps them under 24; e.g. 3725000 ms is
        // 3725 s, giving "1:02:05", while 65000 ms gives "01:05".
        int hours = totalSeconds / 3600;

        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public static String formatFileModifiedDate(String path) {
        File file = new File(path);
        // A missing file yields a fixed epoch date rather than a lookup.
        return file.exists() ? formatDateDefault(file.lastModified()) : "1970-01-01";
    }
}
