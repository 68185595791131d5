/*
 * Base view callback notified once a publish operation has finished.
 */
package com.solrino.video.publish;

import com.solrino.base.BaseView;

public interface PublishCallback extends BaseView {
    void onPublishDone();
}
