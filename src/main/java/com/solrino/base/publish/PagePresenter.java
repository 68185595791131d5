/*
 * Asks the server for tag data for the attached view's page name and passes that data to the
 * view's showData once the request succeeds.
 */
package com.solrino.base.publish;

import com.solrino.base.bean.response.ResponseDataTag;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class PagePresenter<U extends PageView> extends BasePresenter<U> {

    public void loadTags() {
        ApiRequests.getInstance().requestDataTags(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object t) {
                ResponseDataTag responseDataTag = (ResponseDataTag) t;
                handleTag(responseDataTag);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            // Shows data only when the response is non-null, marked successful and carries data,
            // and only while the UI is still attached and not destroyed, so a response that
            // arrives after the page has closed is dropped.
            private void handleTag(ResponseDataTag responseDataTag) {
                if (responseDataTag != null && responseDataTag.isSuccess() && responseDataTag.getData() != null) {
                    if (getUI() != null && !getUI().isDestoryed()) {
                        getUI().showData(responseDataTag.getData());
                    }
                }
            }
        });
    }
}
