package com.solrino.talker.user.tips;

import android.app.Activity;

import com.solrino.talker.match.qa.CreateQAActivity;

/**
 * Entry to record one's own talker Q&A (剧本) from a tip, e.g. the "record now" prompt of the
 * talker model setting.
 */
public class TalkerTips {

    /**
     * @param sourcePage the page the recording is started from, passed on to CreateQAActivity
     */
    public static void start(Activity activity, int sourcePage) {
        CreateQAActivity.start(activity, sourcePage);
    }
}
