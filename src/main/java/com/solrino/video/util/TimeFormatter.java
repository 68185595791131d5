/*
 * Turns a publish time in epoch milliseconds into a relative label: hours or minutes ago, "just
 * now", yesterday with a time, or a date from DateUtils. All wording comes from string resources.
 */
package com.solrino.video.util;

import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.video.R;

import java.util.Date;

public class TimeFormatter {

    public static String formatPublishTime(long publishTime) {
        Date today = new Date();
        long nowTime = today.getTime();
        // A publish time equal to or later than now falls through to "just now".
        long intervalTime = nowTime - publishTime;

        if (intervalTime > 0) {
            int interval = DateUtils.daysBetween(publishTime, nowTime);
            switch (interval) {
                case 0:
                    // For example, an item published 3 h 20 min ago gives "3" followed by the
                    // hours string. One 45 s old gives zero hours and zero minutes, so "just now"
                    // is returned.
                    final long ms24h = (1000 * 60 * 60 * 24);
                    final long diff24h = intervalTime % ms24h;
                    final long hours = diff24h / (1000 * 60 * 60);
                    if (hours > 0) {
                        return hours + ResourceUtils.getString(R.string.several_hours_before);
                    }

                    final long msMin = diff24h % (1000 * 60 * 60);
                    final long minutes = msMin / (1000 * 60);
                    if (minutes >= 1) {
                        return minutes + ResourceUtils.getString(R.string.several_minutes_before);
                    } else {
                        return ResourceUtils.getString(R.string.just_now);
                    }
                case 1:
                    return ResourceUtils.getString(R.string.yesterday)
                            + " " + DateUtils.formatHourMinute(publishTime);
                default:
                    return DateUtils.formatMonthDayMinuteIfSameYear(publishTime);
            }
        }
        return ResourceUtils.getString(R.string.just_now);
    }
}
