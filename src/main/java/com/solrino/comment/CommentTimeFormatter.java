/*
 * Turns a millisecond timestamp into a relative label for comment lists, using localized strings
 * from ResourceUtils and date formats from DateUtils.
 */
package com.solrino.comment;

import com.solrino.base.R;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DateUtils;

import java.util.Date;

public class CommentTimeFormatter {

    /**
     * 如果时间在近一天内，显示几个小时前，或者若干分钟前，刚刚；
     * 如果时间在昨天，显示 昨天+时间；
     * 其他情况显示日期
     */
    public static String format(long time) {
        long currentTime = new Date().getTime();
        long passedTime = currentTime - time;
        // A zero or negative difference, for the current moment or a future time, falls to the
        // "just now" text.
        if(passedTime > 0) {
            int daysPassed = DateUtils.daysBetween(time, currentTime);
            if(daysPassed == 0) {
                // The remainder by a day's milliseconds keeps only the part below one day. For
                // example, 2 h 30 min passed gives hours 2 and the label "2" plus the hours-before
                // text.
                long todayPassedTime = passedTime % 86400000L;
                long hours = todayPassedTime / (3600000L);
                if(hours > 0) {
                    return hours + ResourceUtils.getString(R.string.several_hours_before);
                } else {
                    // Used only when hours is 0. For example, 45 s gives minutes 0 and "just now",
                    // while 5 min 10 s gives "5" plus the minutes-before text.
                    long minutes = todayPassedTime % (3600000L) / (60000L);
                    if(minutes >= 1) {
                        return minutes + ResourceUtils.getString(R.string.several_minutes_before);
                    } else {
                        return ResourceUtils.getString(R.string.just_now);
                    }
                }
            } else if(daysPassed == 1) {
                return ResourceUtils.getString(R.string.yesterday) + " " + DateUtils.formatHourMinute(time);
            } else {
                return DateUtils.formatMonthDayMinuteIfSameYear(time);
            }
        } else {
            return ResourceUtils.getString(R.string.just_now);
        }
    }
}
