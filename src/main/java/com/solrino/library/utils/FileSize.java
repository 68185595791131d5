/*
 * Turns a byte count into text: under 1024 it prints whole bytes, otherwise it divides by 1024
 * until below 1024 or at TB, so 1536 gives 1.50KB.
 */
package com.solrino.library.utils;

import java.util.Locale;

/**
 * 文件大小的可读形式
 */
public class FileSize {

    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.2f%s", value, units[unit]);
    }
}
