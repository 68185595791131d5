/*
 * Static routes to the loading page or the create-QA page. startMatch, startMatchByMode and open
 * all start the loading page the same way, and startMatchWithUser also passes the uid. launch and
 * openEditQa forward the caller's source page to create-QA.
 */
package com.solrino.talker.helper;

import android.app.Activity;
import android.content.Context;

import com.solrino.talker.loading.TalkerLoadingActivity;
import com.solrino.talker.match.qa.CreateQAActivity;

/**
 * Entry points into the talker pages for other modules (schema routing, profile widgets) and for
 * talker pages themselves.
 */
public class TalkerNavigator {

    /**
     * 匹配（剧本流）：先加载剧本，再打开剧本流
     */
    public static void startMatch(Context context, String sourcePageId) {
        TalkerLoadingActivity.start(context);
    }

    /**
     * 匹配指定用户：该用户的剧本排在剧本流最前面
     */
    public static void startMatchWithUser(Context context, long uid, String sourcePageId) {
        TalkerLoadingActivity.startWithUserId(context, uid);
    }

    public static void startMatchByMode(Context context, int matchMode) {
        TalkerLoadingActivity.start(context);
    }

    /**
     * 录制（创建）问答
     */
    public static void startRecordQa(Context context) {
        // Passes source page 0, while launch and openEditQa forward the caller's value.
        CreateQAActivity.start(context, 0);
    }

    public static void open(Activity activity, String sourcePageName) {
        TalkerLoadingActivity.start(activity);
    }

    /**
     * 创建自己的剧本
     */
    public static void launch(Context context, int sourcePage) {
        CreateQAActivity.start(context, sourcePage);
    }

    /**
     * 编辑（或先创建）自己的问答
     */
    public static void openEditQa(Activity activity, int sourcePage) {
        CreateQAActivity.start(activity, sourcePage);
    }
}
