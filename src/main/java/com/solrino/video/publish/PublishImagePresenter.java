/*
 * Starts an image-text upload through `PublishFileManager` and then calls `onPublishDone` on the
 * view right away, without waiting for the upload to finish. It also wraps `AnalyticsTracker` so
 * the fragment can report events in one call.
 */
package com.solrino.video.publish;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.publish.PublishFileManager;
import com.solrino.base.publish.video.PublishVideoParams;

public class PublishImagePresenter extends BasePresenter<PublishCallback> {

    private static final String TAG = "PublishImagePresenter";

    public void doPublish(PublishVideoParams params) {
        AppLog.logLiveCommon(TAG, "do publish img txt" + params);
        PublishFileManager.getInstance()
                .start(params);
        getUI().onPublishDone();
    }

    /**
     * Builds and reports an event, filling in only the type and the current page name.
     */
    public void trackEvent(String module, String eventCode, String eventType, String pageId) {
        AnalyticsTracker.getInstance()
                .newEvent(module, eventCode)
                .setEventType(eventType)
                .setNowPageName(pageId).report();
    }

}
