/*
 * Formats timestamps as fixed date patterns and as Chinese relative labels. Patterns go through a
 * fresh SimpleDateFormat in the default time zone, and day-based decisions use dayStart, which
 * snaps a time to local midnight so daysBetween counts calendar days rather than 24-hour spans.
 * Relative formatters compare against the system clock or a caller-supplied now and fall through
 * from minutes to hours to days to a date pattern. The Context parameters are passed along but
 * never read.
 */
package com.solrino.library.utils.density;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与相对时间的格式化
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(long time, String pattern) {
        // Creating the formatter per call means no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static boolean isSameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    private static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 今天零点的毫秒值 */
    public static long getTodayStartMillis() {
        return dayStart(System.currentTimeMillis());
    }

    /** from 到 to 相隔的自然日数（to 晚于 from 时为正） */
    public static int daysBetween(long from, long to) {
        // Rounding absorbs 23- or 25-hour daylight-saving days; from 23:50 one day to 00:10 the
        // next gives 1, although only 20 minutes passed.
        return (int) Math.round((dayStart(to) - dayStart(from)) / (double) DAY);
    }

    public static int getDayDiff(long from, long to) {
        return daysBetween(from, to);
    }

    /** yyyy-MM-dd */
    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateTimeMinute(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** 今年的时间省略年份 */
    public static String formatDateTimeMinuteSmart(long time) {
        return formatMonthDayMinuteIfSameYear(time);
    }

    /** 今年：MM-dd HH:mm，否则 yyyy-MM-dd HH:mm */
    public static String formatMonthDayMinuteIfSameYear(long time) {
        if (isSameYear(time, System.currentTimeMillis())) {
            return format(time, "MM-dd HH:mm");
        }
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** HH:mm */
    public static String formatHourMinute(long time) {
        return format(time, "HH:mm");
    }

    /** MM-dd */
    public static String formatMonthDay(long time) {
        return format(time, "MM-dd");
    }

    /** 时长（毫秒）格式化为 HH:mm:ss */
    public static String formatDuration(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long seconds = millis / 1000;
        // Hours do not wrap at 24: 90000000 ms (25 h) gives 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** 今天：HH:mm；昨天：昨天 HH:mm；今年：MM-dd HH:mm；更早：yyyy-MM-dd */
    public static String formatTime(long time) {
        long now = System.currentTimeMillis();
        // A calendar-day difference, so a time late last night counts as yesterday even if minutes
        // ago; a future date gives a negative count and falls to the year check.
        int days = daysBetween(time, now);
        if (days == 0) {
            return formatHourMinute(time);
        } else if (days == 1) {
            return "昨天 " + formatHourMinute(time);
        } else if (isSameYear(time, now)) {
            return format(time, "MM-dd HH:mm");
        }
        return formatDate(time);
    }

    /** 刚刚 / N分钟前 / N小时前 / 昨天 / 日期 */
    public static String formatTime(Context context, long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        // Future times are described as today or tomorrow instead of as elapsed time.
        if (diff < 0) {
            return formatTodayTomorrow(context, time);
        }
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (daysBetween(time, now) == 0) {
            return diff / HOUR + "小时前";
        } else if (daysBetween(time, now) == 1) {
            return "昨天";
        }
        return formatMonthDayMinuteIfSameYear(time);
    }

    /** IM 消息的日期分隔：今天 HH:mm，昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm */
    public static String formatSmartDate(Context context, long time) {
        long now = System.currentTimeMillis();
        int days = daysBetween(time, now);
        if (days == 0) {
            return formatHourMinute(time);
        } else if (days == 1) {
            return "昨天 " + formatHourMinute(time);
        }
        return formatMonthDayMinuteIfSameYear(time);
    }

    /** 今天 HH:mm / 明天 HH:mm / MM-dd HH:mm */
    public static String formatTodayTomorrow(Context context, long time) {
        // Arguments run from now to time, so a future day is positive; past days give negative
        // counts and fall to the date pattern.
        int days = daysBetween(System.currentTimeMillis(), time);
        if (days == 0) {
            return "今天 " + formatHourMinute(time);
        } else if (days == 1) {
            return "明天 " + formatHourMinute(time);
        }
        return formatMonthDayMinuteIfSameYear(time);
    }

    /**
     * 开播时间相对 now 的描述：将来的时间说“N分钟后/N小时后/今天 HH:mm/明天 HH:mm”，
     * 过去的时间说“刚刚/N分钟前/N小时前/N天前”。
     */
    public static String formatRelativeTime(Context context, long time, long now) {
        long diff = time - now;
        if (diff > 0) {
            if (diff < HOUR) {
                // Times less than a minute ahead still read 1分钟后 rather than 0.
                return Math.max(1, diff / MINUTE) + "分钟后";
            } else if (daysBetween(now, time) == 0) {
                return diff / HOUR + "小时后";
            }
            return formatTodayTomorrow(context, time);
        }
        diff = -diff;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return daysBetween(time, now) + "天前";
    }

    /** 与 {@link #formatRelativeTime} 相同，超过一天的过去时间给出日期 */
    public static String formatRelativeTimeEx(Context context, long time, long now) {
        // Past times at least 24 hours old get a date; everything else, including any future time,
        // uses formatRelativeTime.
        if (time <= now && now - time >= DAY) {
            return formatMonthDayMinuteIfSameYear(time);
        }
        return formatRelativeTime(context, time, now);
    }

    /** 直播开播时间：已开播说“已开播N分钟/N小时”，未开播同 {@link #formatRelativeTime} */
    public static String formatLiveRelativeTime(Context context, long startTime, long now) {
        if (startTime > now) {
            return formatRelativeTime(context, startTime, now);
        }
        long diff = now - startTime;
        // A start under a minute old still reads 已开播1分钟; from a day on it counts whole 24-hour
        // days, so 50 hours gives 2天.
        if (diff < HOUR) {
            return "已开播" + Math.max(1, diff / MINUTE) + "分钟";
        } else if (diff < DAY) {
            return "已开播" + diff / HOUR + "小时";
        }
        return "已开播" + diff / DAY + "天";
    }
}
